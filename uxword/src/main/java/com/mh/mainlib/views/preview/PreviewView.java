/*
 * Base view for a preview list. It inflates a layout holding a grid recycler and an empty view,
 * and subclasses supply the adapter through getAdapter. show builds the adapter from the progress
 * list and the selection listener, sets it on the recycler, then slides the recycler in from the
 * right while fading it in. hide runs the reverse, sliding it out to the left while fading it out.
 * Both animations move only the recycler, not this layout.
 */
package com.mh.mainlib.views.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mh.mainlib.R;
import com.mh.xwordlib.interfaces.XPreview;
import com.mh.xwordlib.interfaces.XPreviewSelectionListener;
import com.mh.xwordlib.interfaces.XProgress;
import com.mh.xwordlib.views.recycler.EmptyViewAutofitGridRecycler;
import com.mh.xwordlib.views.recycler.PaddingDivider;

import java.util.List;

public abstract class PreviewView
		extends RelativeLayout
		implements XPreview {

	/**
	 * Set once in init from the inflated layout. show, animateIn and animateOut all act on it, so
	 * init must run before any of them.
	 */
	protected EmptyViewAutofitGridRecycler recyclerView;

	public PreviewView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PreviewView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PreviewView(final Context context) {
		super(context);
		init();
	}

	/**
	 * Each constructor calls this. The divider decoration is added here once per instance; calling
	 * init again would add a second one.
	 */
	private void init() {
		inflate(getContext(), R.layout.view_preview, this);
		recyclerView = (EmptyViewAutofitGridRecycler) findViewById(R.id.recycler);
		recyclerView.setEmptyView(findViewById(R.id.emptyView));
		recyclerView.addItemDecoration(new PaddingDivider(getResources().getDimensionPixelSize(R.dimen.divider_padding)));
	}

	@Override
	public void show(final List<XProgress> progressList,
	                 final XPreviewSelectionListener selectionListener) {
		// The adapter is rebuilt on each show call and replaces any earlier one on the recycler.
		final RecyclerView.Adapter adapter = getAdapter(progressList, selectionListener);
		recyclerView.setAdapter(adapter);
		// No listener is passed, so callers of show get no notice when the slide-in ends.
		animateIn(getResources().getInteger(R.integer.anim_duration), null);
	}

	@Override
	public void hide(final AnimatorListenerAdapter listener) {
		// The listener goes on the whole animator set, so it is told once, when both the fade and
		// the slide have finished.
		animateOut(getResources().getInteger(R.integer.anim_duration), listener);
	}

	private ObjectAnimator getAnimator(final View view,
	                                   final String propertyName,
	                                   final int duration,
	                                   final Animator.AnimatorListener listener,
	                                   final float... values) {
		// Both animate methods use this overload, which adds an accelerate-decelerate
		// interpolator.
		return getAnimator(view, propertyName, duration, listener, new AccelerateDecelerateInterpolator(), values);
	}

	private ObjectAnimator getAnimator(final View view,
	                                   final String propertyName,
	                                   final int duration,
	                                   final Animator.AnimatorListener listener,
	                                   final Interpolator interpolator,
	                                   final float... values) {
		// ofFloat finds the property by its name, so the string must match a float property of
		// View such as alpha or translationX.
		final ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyName, values);

		animator.setInterpolator(interpolator);
		animator.setDuration(duration);
		if (listener != null) animator.addListener(listener);

		return animator;
	}

	/**
	 * The recycler moves from 0 to minus the view's width while alpha drops from 1 to 0. For
	 * example, a 400 px wide view ends at -400, fully left of its slot. It keeps these values
	 * after the set ends, until animateIn resets them.
	 */
	public void animateOut(final int duration, final Animator.AnimatorListener listener) {
		final ObjectAnimator alpha = getAnimator(recyclerView, "alpha", duration, null, 1, 0);
		final ObjectAnimator transX = getAnimator(recyclerView, "translationX", duration, null, 0, -getWidth());

		final AnimatorSet animatorSet = new AnimatorSet();

		if (listener != null) animatorSet.addListener(listener);
		// The set's duration overrides each child's, so the fade and the slide run for exactly
		// this long.
		animatorSet.setDuration(duration);

		animatorSet.playTogether(alpha, transX);
		animatorSet.start();
	}

	public void animateIn(final int duration, final Animator.AnimatorListener listener) {
		final ObjectAnimator alpha = getAnimator(recyclerView, "alpha", duration, null, 0, 1);
		// The recycler starts one width to the right and ends at 0. getWidth is 0 before the first
		// layout; in that case only the fade is seen.
		final ObjectAnimator transX = getAnimator(recyclerView, "translationX", duration, null, getWidth(), 0);

		final AnimatorSet animatorSet = new AnimatorSet();

		if (listener != null) animatorSet.addListener(listener);
		animatorSet.setDuration(duration);

		animatorSet.playTogether(alpha, transX);
		animatorSet.start();
	}

	/**
	 * show calls this on every call, and the returned adapter is set straight on the recycler.
	 */
	protected abstract RecyclerView.Adapter getAdapter(final List<XProgress> progressList,
	                                          final XPreviewSelectionListener selectionListener);
}
