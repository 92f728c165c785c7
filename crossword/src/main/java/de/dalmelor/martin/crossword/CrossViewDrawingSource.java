/*
 * Supplies the paints, background drawables, highlight switch and cell size that CrossView draws
 * with.
 */
package de.dalmelor.martin.crossword;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public interface CrossViewDrawingSource {

	public abstract Paint getPaintAnswer();

	public abstract Paint getPaintQuestion();

	public abstract Paint getPaintHighlightCorrect();

	public abstract Paint getPaintHighlightWrong();

	public abstract Drawable getBackgroundQuestion();

	public abstract Drawable getBackgroundAnswer();

	public abstract Drawable getBackgroundQuestionSelected();

	public abstract Drawable getBackgroundAnswerSelected();

	public abstract Drawable getBackgroundHighlightCorrect();

	public abstract Drawable getBackgroundHighlightWrong();

	/**
	 * When true, answer cells marked correct or wrong get the highlight backgrounds.
	 */
	public abstract boolean getHighlightSolutions();

	/**
	 * Content is sized and arrows built only while this is positive.
	 */
	public abstract float getCellSize();
}
