/*
 * Draws a small triangle pointing right, c/4 wide and c/2 tall, against the left edge of the cell
 * to the right of (i, j) and centred vertically; with c = 40, i = 2, j = 1 it spans x 120–130, y
 * 50–70.
 */
package com.mh.xwordlib.views.arrows;

import android.graphics.Path;

import com.mh.xwordlib.interfaces.XView;

public class Arrow0 extends Arrow {

    public Arrow0(XView view, int cellSize, int i, int j) {
        super(view, cellSize, i, j);
    }


    protected Path onCreatePath(int cellSize) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(cellSize / 4, cellSize / 4);
        path.lineTo(0, cellSize / 2);
        path.lineTo(0, 0);
        path.close();
        return path;
    }

    protected int getXOffset(int i, int j, int cellSize) {
        return (i + 1) * cellSize;
    }

    protected int getYOffset(int i, int j, int cellSize) {
        return j * cellSize + cellSize / 4;
    }
}
