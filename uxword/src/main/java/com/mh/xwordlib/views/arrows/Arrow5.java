/*
 * Draws a c/16-wide vertical strip c/8 in from the left of the cell below (i, j), running from its
 * top edge down to 3c/4, with a notch pointing right tipped at (c/4, c/2). With c = 32, i = 1, j =
 * 2 it spans x 36–44, y 96–120.
 */
package com.mh.xwordlib.views.arrows;

import android.graphics.Path;

import com.mh.xwordlib.interfaces.XView;

public class Arrow5 extends Arrow {
    public Arrow5(XView view, int cellSize, int i, int j) {
        super(view, cellSize, i, j);
    }

    protected Path onCreatePath(int cellSize) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(0, cellSize / 4 * 3);
        path.lineTo(cellSize / 16, cellSize / 4 * 3);
        path.lineTo(cellSize / 4, cellSize / 2);
        path.lineTo(cellSize / 16, cellSize / 4);
        path.lineTo(cellSize / 16, 0);
        path.lineTo(0, 0);
        path.close();
        return path;
    }

    protected int getXOffset(int i, int j, int cellSize) {
        return i * cellSize + cellSize / 8;
    }

    protected int getYOffset(int i, int j, int cellSize) {
        return (j + 1) * cellSize;
    }
}
