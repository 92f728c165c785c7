package com.mh.xwordlib.interfaces;

import android.graphics.PointF;

/**
 * Hears taps and long presses on the grid, in content coordinates, with the current zoom.
 */
public interface TouchListener {
    void onTouch(PointF point, float zoom);

    void onLongTouch(PointF point, float zoom);
}
