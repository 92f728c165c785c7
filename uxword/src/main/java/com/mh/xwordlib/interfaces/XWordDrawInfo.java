package com.mh.xwordlib.interfaces;

import android.graphics.Canvas;

import com.mh.xwordlib.views.arrows.Arrow;

import java.util.List;

/**
 * Everything the grid view draws: the cells by column and row, the arrows and the content size.
 */
public interface XWordDrawInfo {
    XCellDrawInfo[][] getCells();

    List<Arrow> getArrowList();

    int[] contentSize();

    void onDraw(Canvas canvas);
}
