/*
 * Renders content under pinch zoom and drag panning. A GestureDetector turns taps and long presses
 * into TouchListener calls with content coordinates, a ScaleGestureDetector compounds the zoom
 * around the pinch focus, and remaining moves shift the translation. onDraw applies a
 * focus-pivoted scale plus the translation to the canvas, reads back the visible content
 * rectangle, and eases the translation until the visible centre lies inside the content. Taps are
 * mapped through the rectangle from the last draw.
 */
package com.mh.xwordlib.views.zoomview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.mh.xwordlib.interfaces.TouchListener;

@SuppressWarnings("unused")
public class ZoomView extends View {



    public static final String TAG = "ZoomView";

    public static final int SDK_HARDWARE_ACCELERATION = 21;


    /**
     * Holds the visible area in content coordinates, read back in onDraw. It starts as an empty
     * Rect, so until the first draw every touch maps to (0, 0).
     */
    private Rect clipBounds = new Rect();
    private RectF lastClipBounds = new RectF();
    private PointF pointHelper = new PointF();



    private PointF content = new PointF();

    private float minZoom;
    private float maxZoom;
    private float currentZoom;

    private PointF lastTouch = new PointF();
    /**
     * Pan offset in content units; it is applied after the scale, so on screen it is multiplied by
     * the zoom.
     */
    private PointF translate = new PointF();
    private PointF focus = new PointF();
    private final int INVALID_POINTER_ID = -1;
    private int activePointer = INVALID_POINTER_ID;


    private ScaleGestureDetector scaleDetector;
    private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each call multiplies by that frame's factor, so successive factors compound, and
            // setZoom clamps the product.
            zoomBy(detector.getScaleFactor());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            setFocus(detector.getFocusX(), detector.getFocusY());
            return true;
        }
    };



    private GestureDetector gestureDetector;
    private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false here and in onScroll leaves down and move events unhandled, so
            // onTouchEvent goes on to record the pan start and apply drags.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Scales the view position into the last drawn bounds: with width 1000, clip left 200
            // and clip width 500, a tap at x 500 gives 200 + 500·0.5 = 450.
            PointF point = adjustedPoint(new PointF(e.getX(0), e.getY(0)));
            if(touchListener != null) {
                touchListener.onTouch(point, currentZoom);
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            PointF point = adjustedPoint(new PointF(e.getX(0), e.getY(0)));
            if(touchListener != null) {
                touchListener.onLongTouch(point, currentZoom);
            }
            invalidate();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };


    private TouchListener touchListener;

    public ZoomView(Context context) {
        super(context);
        init();
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    private PointF adjustedPoint(PointF in) {
        return new PointF(clipBounds.left + clipBounds.width()*(in.x/getWidth()), clipBounds.top + clipBounds.height()*(in.y/getHeight()));
    }

    public final void setContentDimensions(float width, float height) {
        content.set((int) width, (int) height);
        invalidate();
    }

    public final void setZoom(float zoom) {
        currentZoom = zoom;
        // Clamps the zoom into [minZoom, maxZoom]; with the defaults 0.5 and 5, a request of 7
        // becomes 5.
        currentZoom = Math.max(minZoom, Math.min(currentZoom, maxZoom));
        invalidate();
    }

    public final void zoomBy(float factor) {
        setZoom(currentZoom * factor);
        invalidate();
    }

    public final float getZoomToFitFactor() {
        // Returns the largest zoom at which the whole content fits: a 1080×1920 view with 540×1200
        // content gives min(2, 1.6) = 1.6.
        return Math.min(((float) getWidth()) / content.x, ((float) getHeight()) / content.y);
    }

    public final void zoomToFit() {
        setTranslation(0, 0);
        setZoom(getZoomToFitFactor());
        invalidate();
    }


    private boolean alignToBounds = false;


    private final void clipToBorder(Rect clipBounds) {
        if(alignToBounds) {
            invalidate();
            return;
        }


        // All four values are the centre of the visible area, so the checks below fire only when
        // that centre itself leaves the content.
        int left = (clipBounds.left + clipBounds.right)/2;
        int right = (clipBounds.right + clipBounds.left)/2;
        int top = (clipBounds.top + clipBounds.bottom)/2;
        int bottom = (clipBounds.top + clipBounds.bottom)/2;

        // Nothing to do while the bounds haven't moved noticeably
        if(Math.abs(lastClipBounds.left - left) <= 0.5 && Math.abs(lastClipBounds.right - right) <= 0.5
                && Math.abs(lastClipBounds.top - top) <= 0.5 && Math.abs(lastClipBounds.bottom - bottom) <= 0.5) {
            return;
        }
        lastClipBounds.set(left, top, right, bottom);

        // Each pass pulls the centre back by a fifth of its overshoot, or by one unit when it is
        // within 10. A centre at x = −50 shifts the translation by −10, moving the centre to −40;
        // then invalidate draws again, and the loop repeats until the centre stops moving.
        if (left < 0) {
            translateBy(Math.abs(left) > 10 ? left / 5 : -1, 0);
        }

        if (top < 0) {
            translateBy(0, Math.abs(top) > 10 ? top / 5 : -1);
        }

        if (right > content.x) {
            translateBy((Math.abs(right) - content.x > 10 ? (right - content.x) / 5 : 1), 0);
        }

        if (bottom > content.y) {
            translateBy(0, (Math.abs(bottom) - content.y > 10 ? (bottom - content.y) / 5 : 1));
        }

        invalidate();
    }

    public final void setTranslation(float x, float y) {
        translate.set(x, y);
    }

    public final void translateBy(float x, float y) {
        setTranslation(translate.x + x, translate.y + y);
    }

    public final void setFocus(float x, float y) {
        focus.set(x, y);
    }

    public final void center() {
        getWindowVisibleDisplayFrame(clipBounds);
        // Half the space left beside the zoomed content, converted back to content units, becomes
        // the offset. With view 1000, content 600 and zoom 1.5, the extra is 100 and the
        // translation 33.3, which is 50 px on screen when focus is 0.
        float extraWidth = getWidth() - content.x * currentZoom;
        float extraHeight = getHeight() - content.y * currentZoom;
        setTranslation(.5f * extraWidth / currentZoom, .5f * extraHeight / currentZoom);
    }

    private final void transformCanvas(Canvas c) {
        // The net mapping for a content point p is screen = zoom·(p + translate) + (1 −
        // zoom)·focus.
        c.scale(currentZoom, currentZoom, focus.x, focus.y);
        c.translate(translate.x, translate.y);
    }

    public final void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
        Log.i(TAG, "Set Min Zoom : " + this.minZoom);
    }

    public final void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        Log.i(TAG, "Set Max Zoom : " + this.maxZoom);
    }

    private final void init() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        setMinZoom(0.5f);
        setMaxZoom(5.0f);

        setTranslation(0, 0);
        setFocus(0, 0);
        // currentZoom starts at 0, so this call is setZoom(0), clamped to the minimum just set:
        // the view opens at zoom 0.5. The limits must be set first for that clamp to hold.
        zoomBy(1.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        transformCanvas(canvas);
        // The bounds are read after transforming, so they are in content coordinates; the
        // transform stays on the canvas, so anything drawn on it afterwards is zoomed and panned.
        canvas.getClipBounds(clipBounds);
        clipToBorder(clipBounds);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = gestureDetector.onTouchEvent(ev);
        // Taps consumed by the gesture detector skip scaling and panning for that event.
        if(handled) return true;

        scaleDetector.onTouchEvent(ev);
        int action = MotionEventCompat.getActionMasked(ev);
        float x, y;
        int pointerIndex, pointerId;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                pointerIndex = MotionEventCompat.getActionIndex(ev);
                x = MotionEventCompat.getX(ev, pointerIndex);
                y = MotionEventCompat.getY(ev, pointerIndex);
                lastTouch.set(x, y);
                activePointer = MotionEventCompat.getPointerId(ev, 0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointer);
                final float moveX = MotionEventCompat.getX(ev, pointerIndex);
                final float moveY = MotionEventCompat.getY(ev, pointerIndex);
                pointHelper.set(moveX - lastTouch.x, moveY - lastTouch.y);
                // The screen delta divided by zoom gives content units, so a 30 px drag at zoom
                // 1.5 adds 20 to the translation.
                translateBy(pointHelper.x / currentZoom, pointHelper.y / currentZoom);
                invalidate();
                lastTouch.set(moveX, moveY);
                break;
            }
            case MotionEvent.ACTION_UP: {
                activePointer = INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                pointerIndex = MotionEventCompat.getActionIndex(ev);
                pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

                if (pointerId == activePointer) {
                    // When the panning finger lifts, panning moves to the other of the first two
                    // pointers, and lastTouch is reset to its position so the next move does not
                    // jump.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouch.set(MotionEventCompat.getX(ev, newPointerIndex), MotionEventCompat.getY(ev, newPointerIndex));
                    activePointer = MotionEventCompat.getPointerId(ev, newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                activePointer = INVALID_POINTER_ID;
                break;
            }
        }


        return true;
    }
}
