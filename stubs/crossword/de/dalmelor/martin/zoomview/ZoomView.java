package de.dalmelor.martin.zoomview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Stands in for the maker's zoom view library: a view showing content of a given size that can be
 * panned with one finger and zoomed with two. Subclasses draw in content coordinates after
 * super.onDraw. A tap reports the content point under the finger. Zoom levels are scale factors;
 * a minimum of 0 or less means the scale at which the whole content fits.
 */
public class ZoomView extends View
{
	public interface ZoomViewTouchListener
	{
		void onZoomViewTouched(PointF touchAdjusted, float scale);
	}

	public interface ZoomViewBoundsSource
	{
		/**
		 * True keeps the content at the top left edge instead of centred when it is smaller than
		 * the view.
		 */
		boolean alignToBounds();
	}

	private ZoomViewTouchListener touchListener;
	private ZoomViewBoundsSource boundsSource;
	private ScaleGestureDetector scaleDetector;
	private float contentWidth, contentHeight;
	private float scale = 1f;
	private float offsetX, offsetY;
	private int minZoom = -1, maxZoom = 16;
	private boolean fitPending, centerPending;
	private float downX, downY, lastX, lastY;
	private boolean tap;

	public ZoomView(Context context)
	{
		super(context);
		init();
	}

	public ZoomView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ZoomView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setZoomViewTouchListener(ZoomViewTouchListener listener)
	{
		touchListener = listener;
	}

	public void setZoomViewBoundsSource(ZoomViewBoundsSource source)
	{
		boundsSource = source;
	}

	public void setContentDimensions(float width, float height)
	{
		contentWidth = width;
		contentHeight = height;
		keepInBounds();
	}

	public void setZoomLevels(int min, int max)
	{
		minZoom = min;
		maxZoom = max;
		zoomBy(1f, 0, 0);
	}

	/**
	 * Scales the whole content into the view and centres it; before the view has a size this
	 * happens once it gets one.
	 */
	public void zoomToFit()
	{
		fitPending = getWidth() == 0;
		scale = getFitScale();
		center();
	}

	public void center()
	{
		centerPending = getWidth() == 0;
		offsetX = (getWidth() - contentWidth * scale) / 2f;
		offsetY = (getHeight() - contentHeight * scale) / 2f;
		keepInBounds();
	}

	private float getFitScale()
	{
		if (getWidth() == 0 || getHeight() == 0 || contentWidth <= 0 || contentHeight <= 0)
			return 1f;
		return Math.min(getWidth() / contentWidth, getHeight() / contentHeight);
	}

	private void zoomBy(float factor, float focusX, float focusY)
	{
		float min = minZoom > 0 ? minZoom : getFitScale();
		float newScale = Math.max(min, Math.min(Math.max(min, maxZoom), scale * factor));
		// the content point under the focus stays where it is
		offsetX = focusX - (focusX - offsetX) * newScale / scale;
		offsetY = focusY - (focusY - offsetY) * newScale / scale;
		scale = newScale;
		keepInBounds();
	}

	/**
	 * Content larger than the view can't be moved past its edges; smaller content is centred or,
	 * when the bounds source asks for it, put at the top left.
	 */
	private void keepInBounds()
	{
		boolean align = boundsSource != null && boundsSource.alignToBounds();
		offsetX = bound(offsetX, getWidth(), contentWidth * scale, align);
		offsetY = bound(offsetY, getHeight(), contentHeight * scale, align);
		invalidate();
	}

	private static float bound(float offset, float viewSize, float size, boolean align)
	{
		if (size <= viewSize)
			return align ? 0 : (viewSize - size) / 2f;
		return Math.max(viewSize - size, Math.min(0, offset));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (fitPending)
			zoomToFit();
		else if (centerPending)
			center();
		else
			keepInBounds();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				downX = lastX = x;
				downY = lastY = y;
				tap = true;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				tap = false;
				lastX = Float.NaN;
				break;
			case MotionEvent.ACTION_MOVE:
				if (tap && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
					tap = false;
				if (!tap && event.getPointerCount() == 1 && !scaleDetector.isInProgress() && !Float.isNaN(lastX))
				{
					offsetX += x - lastX;
					offsetY += y - lastY;
					keepInBounds();
				}
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
				if (tap && touchListener != null)
					touchListener.onZoomViewTouched(new PointF((x - offsetX) / scale, (y - offsetY) / scale), scale);
				break;
		}
		return true;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		canvas.translate(offsetX, offsetY);
		canvas.scale(scale, scale);
	}
}
