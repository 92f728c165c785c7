/*
 * Keeps the list and an optional empty view in opposite visibility. An observer on the current
 * adapter re-runs checkIfEmpty whenever items change, are inserted or are removed. Replacing the
 * adapter or the empty view re-runs it at once.
 */
package com.mh.xwordlib.views.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler, that automatically hides and shows an empty view. 
 */
public class EmptyViewRecycler extends RecyclerView {

    private View emptyView;

    final private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }

    };

    public EmptyViewRecycler(final Context context) {
        super(context);
    }

    public EmptyViewRecycler(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyViewRecycler(final Context context, final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);
    }

    void checkIfEmpty() {
        // A missing adapter counts as empty, so until setAdapter is given one the list is hidden
        // and the empty view, if any, is shown.
        boolean emptyViewVisible = getAdapter() == null || getAdapter().getItemCount() == 0;
        setVisibility(emptyViewVisible ? GONE : VISIBLE);
        if (emptyView != null)
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        // The observer is moved from the old adapter to the new one, so changes in a replaced
        // adapter no longer toggle visibility.
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Only the vertical fling speed is tripled, so 1000 px/s becomes 3000 and vertical flings
        // travel further.
        return super.fling(velocityX, 3*velocityY);
    }
}
