/*
 * Supplies the generic PreviewView with this app's PreviewAdapter. The adapter is built over the
 * progress list and selection listener that PreviewView hands to getAdapter. The three
 * constructors only pass their arguments on, matching the usual Android View constructors for
 * layout inflation and for creation in code.
 */
package com.mh.oldversionlib.views;

import android.content.Context;
import android.util.AttributeSet;

import com.mh.mainlib.views.preview.PreviewView;
import com.mh.oldversionlib.adapter.PreviewAdapter;
import com.mh.xwordlib.interfaces.XPreviewSelectionListener;
import com.mh.xwordlib.interfaces.XProgress;

import java.util.List;

/**
 * The preview grid of this app: one numbered button with progress bar per puzzle.
 */
public class PreviewViewImpl extends PreviewView {

    public PreviewViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PreviewViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewViewImpl(Context context) {
        super(context);
    }

    /**
     * Returns a new adapter on each call, so any state belongs to the adapter it replaces.
     */
    @Override
    protected PreviewAdapter getAdapter(List<XProgress> progressList, XPreviewSelectionListener selectionListener) {
        return new PreviewAdapter(progressList, selectionListener);
    }
}
