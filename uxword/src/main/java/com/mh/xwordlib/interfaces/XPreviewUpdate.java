/*
 * Callback that redraws a preview from a changed saved puzzle state.
 */
package com.mh.xwordlib.interfaces;

public interface XPreviewUpdate {
    void update(XProgress progress);
}
