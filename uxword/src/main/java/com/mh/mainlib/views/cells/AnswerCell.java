package com.mh.mainlib.views.cells;

import android.graphics.Canvas;

import com.mh.xwordlib.interfaces.XCellState;
import com.mh.xwordlib.interfaces.XView;

/**
 * Cell that shows a single centred string over its state's background.
 */
public class AnswerCell extends XWordCell {

    public AnswerCell(XView view, int left, int top, int right, int bottom, XCellState state, String... text) {
        super(view, left, top, right, bottom);

        setCellState(state);
        setText(text);
    }

    /**
     * Draws itself
     * @param canvas The canvas the cell will draw on
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the first string is drawn; any further entries in text are ignored.
        if (text != null && text[0] != null) {
            cellStates[0].paint().setAlpha((int) (255*getAlpha()));
            // x is the horizontal centre, so the paint must use centred alignment. ascent() is
            // negative, so the baseline sits below the middle: top 0, bottom 40, ascent -20 gives
            // a baseline at 30.
            canvas.drawText(text[0], (float)(this.left+this.right)/2, (float)this.top + (this.bottom-this.top-cellStates[0].paint().ascent())/2, cellStates[0].paint());
        }
    }

    /**
     * Returns the content as String
     * @return The cell content
     */
    public String toString() {
        // Shows "_" only when no text array is set; a null first entry is returned as null.
        return text != null ? text[0] : "_";
    }
}
