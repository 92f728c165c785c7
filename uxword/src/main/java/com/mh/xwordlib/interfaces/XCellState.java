package com.mh.xwordlib.interfaces;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * The look of a square: its background and its text paint.
 */
public interface XCellState {
    Drawable drawableBackground();

    Paint paint();
}
