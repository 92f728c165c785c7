/*
 * Hide-and-show panel that inflates the progress layout into itself and, on each construction,
 * dims whatever lies behind the host activity's window.
 */
package de.dalmelor.martin.crossword;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;

import de.dalmelor.martin.views.ViewAnimHideShow;
import de.torvivex.kreuzwortraetsel.R;

public class ViewProgress  extends ViewAnimHideShow {
	public ViewProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ViewProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewProgress(Context context) {
		super(context);
		init();
	}

	@SuppressWarnings("deprecation")
	public void init() {
		((Activity) getContext()).getLayoutInflater().inflate(R.layout.view_progress, this, true);
		// The window attributes are read, changed and set back so the new dim amount takes effect;
		// dimAmount runs from 0 (no dimming) to 1 (fully dark), and the context must be an
		// Activity.
		WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
		lp.dimAmount = 0.7f;
		((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((Activity) getContext()).getWindow().setAttributes(lp);
	}
}
