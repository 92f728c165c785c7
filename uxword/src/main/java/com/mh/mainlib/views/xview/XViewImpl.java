/*
 * Zoomable view that draws a crossword supplied as an XWordDrawInfo. setDrawInfo passes the info's
 * content size to ZoomView and schedules a redraw. onDraw calls ZoomView's onDraw first and then
 * has the info draw on the same canvas.
 */
package com.mh.mainlib.views.xview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.mh.xwordlib.interfaces.XView;
import com.mh.xwordlib.interfaces.XWordDrawInfo;
import com.mh.xwordlib.views.zoomview.ZoomView;

public class XViewImpl extends ZoomView implements XView, ViewTreeObserver.OnGlobalLayoutListener {

	private XWordDrawInfo drawInfo;

	public XViewImpl(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public XViewImpl(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XViewImpl(final Context context) {
		super(context);
		init();
	}

	private final void init() {
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * This runs only on the first layout pass and then unregisters itself, so later size changes
	 * do not re-run the fit and centring.
	 */
	@Override
	public void onGlobalLayout() {
		setMinZoom(getZoomToFitFactor());
		zoomToFit();
		center();
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	@Override
	public void setDrawInfo(final XWordDrawInfo drawInfo) {
		this.drawInfo = drawInfo;

		// Only the first two entries of contentSize are read, so the array needs at least two.
		setContentDimensions(this.drawInfo.contentSize()[0], this.drawInfo.contentSize()[1]);

		update();
	}

	@Override
	public void update() {
		// postInvalidate can be called from any thread; the redraw happens later on the UI thread.
		postInvalidate();
	}

	@Override
	public void onDraw(final Canvas canvas) {
		// Saving before both draws and restoring after them keeps any canvas changes made during
		// them from lasting past this method.
		canvas.save();
		super.onDraw(canvas);

		if (drawInfo != null)
			drawInfo.onDraw(canvas);

		canvas.restore();
	}
}
