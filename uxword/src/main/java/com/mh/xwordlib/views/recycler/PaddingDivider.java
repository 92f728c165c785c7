/*
 * Item decoration that adds the same pixel offset on all four sides of each item, so neighbouring
 * items end up twice the padding apart.
 */
package com.mh.xwordlib.views.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given padding in pixels around every item.
 */
public class PaddingDivider extends RecyclerView.ItemDecoration {

    private final int padding;

    public PaddingDivider(final int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        outRect.set(padding, padding, padding, padding);
    }
}
