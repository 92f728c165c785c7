package com.mh.xwordlib.interfaces;

import android.animation.AnimatorListenerAdapter;

import java.util.List;

/**
 * Shows the previews of one puzzle set and hides them again.
 */
public interface XPreview {
    void show(List<XProgress> progressList, XPreviewSelectionListener selectionListener);

    void hide(AnimatorListenerAdapter listener);
}
