package com.mh.mainlib.views.cells;

import android.graphics.Canvas;

import com.mh.xwordlib.interfaces.XCellState;
import com.mh.xwordlib.interfaces.XView;

/**
 * Stacks two question cells in one rectangle: the given cell takes the upper half and this cell
 * the lower half.
 */
public class DoubleQuestionCell extends QuestionCell {
    protected QuestionCell first;

    public DoubleQuestionCell(XView view, int left, int top, int right, int bottom, QuestionCell other, XCellState state, String... text) {
        super(view, left, top, right, bottom, state, text);

        // The upper half keeps its own entry's state; the superclass constructor styled this half.
        first = other;

        int middle = top+(bottom-top)/2;
        // Moves the shared edge to the middle: top 100 and bottom 160 put both edges at 130.
        this.top = first.bottom = middle;
    }

    /**
     * Sets the drawing style of the cell
     * @param state The new state
     */
    @Override
    public void setCellState(XCellState... state) {
        // first is null during the superclass constructor, which calls this method.
        if (first != null)
            first.setCellState(state[0]);

        // One state styles both halves; with two, state[0] goes to the upper half and state[1] to
        // this one.
        super.setCellState(state.length == 1 ? state[0] : state[1]);
    }

    /**
     * Draws itself
     * @param canvas The canvas the cell will draw on
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        first.onDraw(canvas);
    }

    public void setAlpha(float alpha) {
        // Fades both halves together; each call triggers its own view update.
        super.setAlpha(alpha);
        first.setAlpha(alpha);
    }
}
