package com.mh.mainlib.views.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mh.mainlib.R;

/**
 * Percentage overlay shown while previews load.
 */
public class XProgressView extends RelativeLayout {
	private TextView txtProgress;
	
	public XProgressView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public XProgressView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public XProgressView(final Context context) {
		super(context);
		init();
	}
	
	void init() {
		inflate(getContext(), R.layout.view_xprogress, this);
		txtProgress = (TextView) findViewById(R.id.txtProgress);
	}
	
	/**
	 * Takes a fraction from 0 to 1, not a percent. The value is truncated, so 0.756 shows as
	 * "75%".
	 */
	public void setProgress(final float progress) {
		final int percent = (int)(progress * 100);
		txtProgress.setText(String.format("%d%%", percent));
	}
	
	public void show() {
		// Made visible first so the fade-in can be seen even if hide() left the view GONE. The
		// animator is shared, so the listener that hide() set is dropped, or it would hide the view
		// again when the fade-in ends.
		setVisibility(VISIBLE);
		animate().alpha(1f).setDuration(getResources().getInteger(R.integer.anim_duration)).setListener(null).start();
	}
	
	public void hide() {
		animate().alpha(0f).setDuration(getResources().getInteger(R.integer.anim_duration))
			.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(final Animator animation) {
					// GONE is set only once the fade has finished, so the view stops taking layout
					// space only after it has disappeared.
					setVisibility(GONE);
				}
			}).start();
	}
}
