/*
 * Draws a small triangle pointing down, c/2 wide and c/4 tall, against the top edge of the cell
 * below (i, j) and centred horizontally; with c = 40, i = 2, j = 1 it spans x 90–110, y 80–90.
 */
package com.mh.xwordlib.views.arrows;

import android.graphics.Path;

import com.mh.xwordlib.interfaces.XView;

public class Arrow1 extends Arrow {

    public Arrow1(XView view, int cellSize, int i, int j) {
        super(view, cellSize, i, j);
    }

    protected Path onCreatePath(int cellSize) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(cellSize / 4, cellSize / 4);
        path.lineTo(cellSize / 2, 0);
        path.lineTo(0, 0);
        path.close();
        return path;
    }

    protected int getXOffset(int i, int j, int cellSize) {
        return i * cellSize + cellSize / 4;
    }

    protected int getYOffset(int i, int j, int cellSize) {
        return (j + 1) * cellSize;
    }
}
