package com.mh.xwordlib.interfaces;

/**
 * The grid view: it reports touches, draws the draw info and redraws on update.
 */
public interface XView {
    void setTouchListener(TouchListener listener);

    void setDrawInfo(XWordDrawInfo drawInfo);

    void update();
}
