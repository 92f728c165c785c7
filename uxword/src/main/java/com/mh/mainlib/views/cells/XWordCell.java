/*
 * Base for grid cells: a rectangle that holds its text lines and drawing states, paints the first
 * state's background over its bounds at the current alpha, and can animate that alpha. Every alpha
 * change calls update on the owning XView, so a running fade redraws frame by frame. Subclasses
 * draw their text after calling this onDraw.
 */
package com.mh.mainlib.views.cells;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.mh.xwordlib.interfaces.XCellDrawInfo;
import com.mh.xwordlib.interfaces.XCellState;
import com.mh.xwordlib.interfaces.XView;

public class XWordCell extends RectF implements XCellDrawInfo {
    private float alpha = 1.0f;
    private XView view;

    //Cell Content
    protected String[] text;
    /**
     * Subclasses read only index 0 when drawing, except where a subclass overrides setCellState.
     */
    protected XCellState[] cellStates;

    public XWordCell(XView view, int left, int top, int right, int bottom) {
        super(left, top, right , bottom);

        this.view = view;
    }

    /**
     * Sets the drawing style of the cell
     * @param state The new state
     */
    public void setCellState(XCellState... state) {
        cellStates = state;
    }

    /**
     * The contents of the cell
     * @param text The text
     */
    public void setText(String... text) {
        this.text = text;
    }

    /**
     * Draws itself
     * @param canvas The canvas the cell will draw on
     */
    public void onDraw(Canvas canvas) {
        // Requires setCellState to have been called with at least one state first, because
        // cellStates[0] is read here.
        Drawable drawable = cellStates[0].drawableBackground();
        drawable.setBounds((int)left, (int)top, (int)right, (int)bottom);

        // Maps alpha 0..1 to 0..255; for example, 0.5 gives 127.
        drawable.setAlpha((int)(255*getAlpha()));

        drawable.draw(canvas);
    }

    public String[] getText() {
        return text;
    }

    /**
     * Used by the fade animator as well as directly, so each animation frame triggers a view
     * update.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        view.update();
    }

    public float getAlpha() {
        return this.alpha;
    }

    public void fade(float value, long offset, long duration) {
        // ObjectAnimator finds setAlpha and getAlpha through the property name "alpha", so
        // renaming those methods breaks the fade; the current alpha is read as the start value.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", value);
        anim.setStartDelay(offset);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }
}
