package de.dalmelor.martin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

/**
 * Stands in for the maker's views library: a vertical layout that shows and hides itself with
 * animations. show and hide return true when they change the state; their listener hears the
 * animation, or is called at once when no animation is set.
 */
public class ViewAnimHideShow extends LinearLayout
{
	private Animation showAnim, hideAnim;
	private boolean shown;

	public ViewAnimHideShow(Context context)
	{
		super(context);
		initState();
	}

	public ViewAnimHideShow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initState();
	}

	public ViewAnimHideShow(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initState();
	}

	private void initState()
	{
		setOrientation(VERTICAL);
		shown = getVisibility() == VISIBLE;
	}

	public void setShowAnim(int animRes)
	{
		showAnim = AnimationUtils.loadAnimation(getContext(), animRes);
	}

	public void setHideAnim(int animRes)
	{
		hideAnim = AnimationUtils.loadAnimation(getContext(), animRes);
	}

	public boolean show(Animation.AnimationListener listener)
	{
		if (shown)
			return false;
		shown = true;
		setVisibility(VISIBLE);
		runAnimation(showAnim, listener);
		return true;
	}

	public boolean hide(final Animation.AnimationListener listener)
	{
		if (!shown)
			return false;
		shown = false;
		runAnimation(hideAnim, new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				if (listener != null)
					listener.onAnimationStart(animation);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
				if (listener != null)
					listener.onAnimationRepeat(animation);
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// a show during the animation keeps the view
				if (!shown)
					setVisibility(GONE);
				if (listener != null)
					listener.onAnimationEnd(animation);
			}
		});
		return true;
	}

	/**
	 * Hides at once, without animation.
	 */
	public void hide()
	{
		shown = false;
		clearAnimation();
		setVisibility(GONE);
	}

	private void runAnimation(Animation anim, Animation.AnimationListener listener)
	{
		clearAnimation();
		if (anim == null)
		{
			if (listener != null)
			{
				listener.onAnimationStart(null);
				listener.onAnimationEnd(null);
			}
			return;
		}
		anim.setAnimationListener(listener);
		startAnimation(anim);
	}
}
