/*
 * Draws a horizontal bar from a three-layer LayerDrawable. The background layer spans the whole
 * view, and the progress and secondary progress layers are cut in width to their share of 100.
 * Each setter stores its value and calls resize, which recomputes the layer bounds and
 * invalidates; onDraw then paints the layers at those bounds. A global layout listener also runs
 * resize on each layout pass, so the bounds follow size changes.
 */
package com.mh.mainlib.views.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class XProgressBar extends View {

	/**
	 * Must be a LayerDrawable with layers whose ids are background, progress and
	 * secondaryProgress. resize and onDraw cast it and use all three layers without null checks.
	 */
	private Drawable drawable;
	/**
	 * Both progress values use a 0 to 100 scale. Values above 100 make the layer wider than the
	 * view.
	 */
	private float progress;
	private float secondaryProgress;

	public XProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public XProgressBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XProgressBar(final Context context) {
		super(context);
		init();
	}

	private void init() {
		// The listener is never removed, so resize runs after every layout pass, not just the
		// first.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				resize();
			}
		});
	}

	private void resize() {
		if (drawable == null) return;
		final LayerDrawable listDrawable = (LayerDrawable) drawable;

		final Drawable background = listDrawable.findDrawableByLayerId(android.R.id.background);
		final Drawable progressBar = listDrawable.findDrawableByLayerId(android.R.id.progress);
		final Drawable secondaryProgressBar = listDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);

		final Rect bounds = new Rect(0, 0, getWidth(), getHeight());
		// For example, progress 40 on a 250 px wide view gives factor 0.4 and a right edge of 100
		// px. The int cast drops any fraction.
		final float progressFactor = progress / 100f;
		final float secondaryProgressFactor = secondaryProgress / 100f;

		background.setBounds(new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom));
		progressBar.setBounds(new Rect(bounds.left, bounds.top,
				(int) (bounds.right * progressFactor), bounds.bottom));
		secondaryProgressBar.setBounds(new Rect(bounds.left, bounds.top,
				(int) (bounds.right * secondaryProgressFactor), bounds.bottom));

		invalidate();
	}

	@Override
	public void onDraw(final Canvas canvas) {
		if (drawable == null) return;
		final LayerDrawable listDrawable = (LayerDrawable) drawable;

		final Drawable background = listDrawable.findDrawableByLayerId(android.R.id.background);
		final Drawable progressBar = listDrawable.findDrawableByLayerId(android.R.id.progress);
		final Drawable secondaryProgressBar = listDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);

		background.draw(canvas);
		// The secondary layer is drawn before the primary one, so the primary paints over it where
		// they overlap.
		secondaryProgressBar.draw(canvas);
		progressBar.draw(canvas);
	}

	public void setProgress(final float progress) {
		this.progress = progress;
		resize();
	}

	public void setSecondaryProgress(final float secondaryProgress) {
		this.secondaryProgress = secondaryProgress;
		resize();
	}

	public void setDrawable(final Drawable drawable) {
		this.drawable = drawable;
		resize();
	}
}
