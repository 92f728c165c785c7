package com.mh.mainlib.controller;

import com.mh.xwordlib.interfaces.XWordDrawInfo;

/**
 * Fades a freshly built grid in.
 */
public interface DrawInfoAnimator {
    void animate(XWordDrawInfo drawInfo);
}
