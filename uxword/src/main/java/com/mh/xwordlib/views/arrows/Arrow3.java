/*
 * Mirrors the bar in Arrow2, placed in the cell left of (i, j) and c/8 below its top: the
 * c/16-high bar runs from c/4 to that cell's right edge, with a downward notch tipped at (c/2,
 * c/4). With c = 32, i = 3, j = 0 it spans x 72–96, y 4–12.
 */
package com.mh.xwordlib.views.arrows;

import android.graphics.Path;

import com.mh.xwordlib.interfaces.XView;

public class Arrow3 extends Arrow{
    public Arrow3(XView view, int cellSize, int i, int j) {
        super(view, cellSize, i, j);
    }

    protected Path onCreatePath(int cellSize) {
        Path path = new Path();
        path.moveTo(cellSize, 0);
        path.lineTo(cellSize / 4, 0);
        path.lineTo(cellSize / 4, cellSize / 16);
        path.lineTo(cellSize / 2, cellSize / 4);
        path.lineTo(cellSize / 4 * 3, cellSize / 16);
        path.lineTo(cellSize, cellSize / 16);
        path.lineTo(cellSize, 0);
        path.close();
        return path;
    }

    protected int getXOffset(int i, int j, int cellSize) {
        return (i - 1) * cellSize;
    }

    protected int getYOffset(int i, int j, int cellSize) {
        return j * cellSize + cellSize / 8;
    }
}
