/*
 * Draws a thin bar c/16 high running 3c/4 from the left edge of the cell right of (i, j), c/8
 * below its top, with a downward notch tipped at (c/2, c/4). Coordinates use integer division, so
 * with c = 30 the bar is 21 long and 1 high, and the tip lands 7 below the bar's top.
 */
package com.mh.xwordlib.views.arrows;

import android.graphics.Path;

import com.mh.xwordlib.interfaces.XView;

public class Arrow2 extends Arrow {

    public Arrow2(XView view, int cellSize, int i, int j) {
        super(view, cellSize, i, j);
    }

    protected Path onCreatePath(int cellSize) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(cellSize / 4 * 3, 0);
        path.lineTo(cellSize / 4 * 3, cellSize / 16);
        path.lineTo(cellSize / 2, cellSize / 4);
        path.lineTo(cellSize / 4, cellSize / 16);
        path.lineTo(0, cellSize / 16);
        path.lineTo(0, 0);
        path.close();
        return path;
    }

    protected int getXOffset(int i, int j, int cellSize) {
        return (i + 1) * cellSize;
    }

    protected int getYOffset(int i, int j, int cellSize) {
        return j * cellSize + cellSize / 8;
    }
}
