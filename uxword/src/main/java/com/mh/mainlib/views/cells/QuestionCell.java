/*
 * Draws a clue cell: the base class paints the background, then each entry of text is drawn as its
 * own line, stacked downward and centered horizontally, with the first state's paint.
 */
package com.mh.mainlib.views.cells;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.mh.xwordlib.interfaces.XCellState;
import com.mh.xwordlib.interfaces.XView;

public class QuestionCell extends XWordCell {
    protected RectF[] textBounds;

    public QuestionCell(XView view, int left, int top, int right, int bottom, XCellState state, String... text) {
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

        if (text != null) {
            // The text fades together with the background because the paint alpha is reset from
            // the cell's alpha before every draw.
            cellStates[0].paint().setAlpha((int) (255*getAlpha()));

            // Dividing by count plus half a line leaves space below the last baseline; for
            // example, height 90 with 2 lines gives 36, so the baselines fall at top+36 and
            // top+72.
            int lineHeight = (int)(height()/(text.length+0.5f));
            for (int i = 0; i < text.length; i++) {
                canvas.drawText(text[i], (float)(this.left+this.right)/2, this.top + lineHeight*(i+1), cellStates[0].paint());
            }
        }
    }

}
