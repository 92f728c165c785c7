/*
 * Base for small filled shapes drawn beside a grid cell: each subclass builds one path in
 * cell-size units via onCreatePath and places it with pixel offsets computed from the cell's
 * column and row. The same path and paint are reused on every draw. Alpha is kept as a 0–1 float,
 * can be animated with fade, and each change asks the view to update.
 */
package com.mh.xwordlib.views.arrows;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.mh.xwordlib.interfaces.XView;

/**
 * Arrows.
 */
public abstract class Arrow {

    private Path path;
    private Paint paint;

    private XView view;
    private float alpha = 1;
    private int cellSize;

    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    protected abstract int getXOffset(int i, int j, int cellSize);

    protected abstract int getYOffset(int i, int j, int cellSize);

    protected abstract Path onCreatePath(int size);

    private static Paint defaultPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        return paint;
    }

    public Arrow(XView view, int cellSize, int x, int y) {
        this(view, cellSize, x, y, defaultPaint());
    }

    public Arrow(XView view, int cellSize, int x, int y, Paint p) {
        this.view = view;
        this.cellSize = cellSize;

        this.x = x;
        this.y = y;

        // Called during construction, so subclass implementations must not depend on their own
        // fields, which are not yet initialized at that point.
        this.path = onCreatePath(cellSize);
        this.paint = p;
    }

    public void onDraw(Canvas canvas) {
        float offsetX = getXOffset(x, y, cellSize);
        float offsetY = getYOffset(x, y, cellSize);
        paint.setAlpha((int) (getAlpha() * 255));
        // The shared path is shifted into place for this draw and shifted back afterwards, so it
        // stays anchored at the origin for the next call.
        path.offset(offsetX, offsetY);
        canvas.drawPath(path, paint);
        path.offset(-offsetX, -offsetY);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        view.update();
    }

    public float getAlpha() {
        return alpha;
    }

    public void fade(float alpha, long delay, long duration) {
        // With a single value the animator runs from the current getAlpha() to the target, calling
        // setAlpha on every frame.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(Arrow.this, "alpha",
                alpha);
        fadeOut.setStartDelay(delay);
        fadeOut.setDuration(duration);
        fadeOut.start();
    }
}
