package com.mh.xwordlib.interfaces;

public interface XPreviewSelectionListener {
    /**
     * The update redraws the chosen preview when its progress changes.
     */
    void onPreviewSelected(XProgress progress, XPreviewUpdate update);
}
