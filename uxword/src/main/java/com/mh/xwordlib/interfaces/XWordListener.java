package com.mh.xwordlib.interfaces;

/**
 * The play screen as the controller sees it: grid, input, progress and the finish events.
 */
public interface XWordListener extends XView, XInput {
    void setProgress(float[] progress);

    void onWordFinished(boolean right, XUserSettings user);

    void onFinished(XProgress progress);
}
