/*
 * Recycler that picks its grid column count from its own measured width. The column width is set
 * once at construction, from android:columnWidth or a density-scaled default. Each measure pass
 * then divides the width by that column width and updates the span count of a grid manager that
 * starts at one column.
 */
package com.mh.xwordlib.views.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Empty view recycler laid out as a grid with as many columns of android:columnWidth as fit its
 * width.
 */
public class EmptyViewAutofitGridRecycler extends EmptyViewRecycler {

    private GridLayoutManager manager;
    private int columnWidth;

    public EmptyViewAutofitGridRecycler(final Context context) {
        super(context);
        init(context, null);
    }

    public EmptyViewAutofitGridRecycler(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EmptyViewAutofitGridRecycler(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        // Without the attribute a column is 64dp wide.
        columnWidth = (int) (64 * context.getResources().getDisplayMetrics().density);
        if (attrs != null) {
            final TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
            columnWidth = array.getDimensionPixelSize(0, columnWidth);
            array.recycle();
        }
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // This runs after super, so the measured width is current. Integer division drops the
        // remainder: 400 px over 128 px columns gives 3. A view narrower than one column still
        // gets 1.
        manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
    }
}
