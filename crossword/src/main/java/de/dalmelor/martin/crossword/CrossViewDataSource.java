/*
 * Supplies the grid CrossView draws: its size, each cell's type, answer state, selection and
 * texts, arrow directions, and the pending input with its start cell and direction.
 */
package de.dalmelor.martin.crossword;

import android.graphics.Point;

public interface CrossViewDataSource {
	public abstract Point getSize();

	public abstract CrossData.CellType getCellType(Point position);

	public abstract CrossEntry.AnswerState getAnswerState(Point position);

	public abstract boolean drawAsSelected(Point position);

	/**
	 * Offset 0 or 1 picks a double question's first or second text, and CrossView draws each array
	 * element as one line.
	 */
	public abstract String[] getText(Point position, int offset);

	public abstract int getArrowDirection(Point position, int offset);

	public abstract String getCurrentInput();

	public abstract Point getInputPosition();

	public abstract boolean getInputDirection();

	public abstract boolean isSelectedFirst(Point position);
}
