package com.mh.xwordlib.interfaces;

import android.graphics.Canvas;

/**
 * One drawn grid square; toString gives its letter.
 */
public interface XCellDrawInfo {
    void setCellState(XCellState... state);

    void setText(String... text);

    void onDraw(Canvas canvas);

    void setAlpha(float alpha);

    void fade(float value, long offset, long duration);
}
