/*
 * Pairs a background drawable with a text Paint to describe how a cell is drawn in one visual
 * state. Instances come only from the static factories, and each factory loads its own drawable
 * resource and builds a new black, antialiased, fake-bold, centered Paint at the given text size.
 * The factories differ only in the drawable and the stroke width: the plain question and answer
 * states use 1.5, and all the selection and correct states use 2.5. A state object is shared by
 * every cell drawn with it, and those cells rewrite its drawable bounds and alpha and its paint
 * alpha before each draw.
 */
package com.mh.mainlib.views.cellstate;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.mh.mainlib.R;
import com.mh.xwordlib.interfaces.XCellState;

public class XCellStateImpl implements XCellState {
    private Drawable drawableBackground;
    private Paint paint;

    /**
     * Private, so states can only be built through the factories below.
     */
    private XCellStateImpl(Drawable drawable, Paint p) {
        drawableBackground = drawable;
        paint = p;
    }

    @Override
    public Drawable drawableBackground() {
        return drawableBackground;
    }

    @Override
    public Paint paint() {
        return paint;
    }

    /**
     * textSize is passed straight to Paint.setTextSize, which takes pixels.
     */
    public static XCellStateImpl cellStateQuestion(Context context, float textSize) {
        Drawable backgroundDraw = ContextCompat.getDrawable(context, R.drawable.bg_question);

        Paint paint = new Paint();
        // Opaque black; the cells overwrite this alpha on every draw from their own fade value.
        paint.setARGB(255, 0, 0, 0);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(1.5f);
        // Center alignment is why the cells pass the horizontal middle of their rectangle as the x
        // coordinate of drawText.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);

        return new XCellStateImpl(backgroundDraw, paint);
    }

    /**
     * Same paint setup as the question state; only the background resource differs.
     */
    public static XCellStateImpl cellStateAnswer(Context context, float textSize) {
        Drawable backgroundDraw = ContextCompat.getDrawable(context, R.drawable.bg_answer);

        Paint paint = new Paint();
        paint.setARGB(255, 0, 0, 0);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(1.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);

        return new XCellStateImpl(backgroundDraw, paint);
    }

    public static XCellStateImpl cellStateQuestionSelection(Context context, float textSize) {
        Drawable backgroundDraw = ContextCompat.getDrawable(context, R.drawable.bg_selection_question);

        Paint paint = new Paint();
        paint.setARGB(255, 0, 0, 0);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Uses a wider stroke than the plain question state, 2.5 instead of 1.5.
        paint.setStrokeWidth(2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);

        return new XCellStateImpl(backgroundDraw, paint);
    }

    public static XCellStateImpl cellStateAnswerSelection(Context context, float textSize) {
        Drawable backgroundDraw = ContextCompat.getDrawable(context, R.drawable.bg_selection_answer);

        Paint paint = new Paint();
        paint.setARGB(255, 0, 0, 0);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);

        return new XCellStateImpl(backgroundDraw, paint);
    }

    /**
     * Uses its own background, separate from the other answer selection state.
     */
    public static XCellStateImpl cellStateAnswerCurrentSelection(Context context, float textSize) {
        Drawable backgroundDraw = ContextCompat.getDrawable(context, R.drawable.bg_selection_current_answer);

        Paint paint = new Paint();
        paint.setARGB(255, 0, 0, 0);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);

        return new XCellStateImpl(backgroundDraw, paint);
    }

    public static XCellStateImpl cellStateAnswerCorrect(Context context, float textSize) {
        Drawable backgroundDraw = ContextCompat.getDrawable(context, R.drawable.bg_correct_answer);

        Paint paint = new Paint();
        paint.setARGB(255, 0, 0, 0);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);

        return new XCellStateImpl(backgroundDraw, paint);
    }

    public static XCellStateImpl cellStateQuestionCorrect(Context context, float textSize) {
        // Reuses the answer-correct background, so a solved clue cell has the same background as a
        // solved answer cell.
        Drawable backgroundDraw = ContextCompat.getDrawable(context, R.drawable.bg_correct_answer);

        Paint paint = new Paint();
        paint.setARGB(255, 0, 0, 0);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);

        return new XCellStateImpl(backgroundDraw, paint);
    }
}
