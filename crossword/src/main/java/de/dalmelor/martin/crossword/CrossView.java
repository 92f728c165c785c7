/*
 * Draws a crossword grid inside a zoomable view and turns taps into grid positions. A data source
 * supplies cell types, texts, arrows, selection and pending input, and a drawing source supplies
 * paints, backgrounds and cell size. Nothing is drawn until both sources are set. Each draw walks
 * every cell twice, first for backgrounds and text and then for question arrows, and finally
 * overlays the pending input letters. Taps arrive through the ZoomView listener, are divided by
 * the cell size and passed to the selection listener, with the scratch fields current and
 * currentCell reused by drawing and touch handling alike.
 */
package de.dalmelor.martin.crossword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import de.dalmelor.martin.logger.Logger;
import de.dalmelor.martin.zoomview.ZoomView;
import de.torvivex.kreuzwortraetsel.R;

public class CrossView extends ZoomView implements ZoomView.ZoomViewTouchListener {

	/**
	 * Only seeds currentCell; every draw resets that rectangle from the drawing source's cell
	 * size.
	 */
	private static final int CELLSIZE_STANDARD = 100;

	private CrossViewSelectionListener crossViewTouchListener;
	private CrossViewDataSource crossViewDataSource;
	private CrossViewDrawingSource crossViewDrawingSource;

	/**
	 * Shared scratch position reused for every cell in onDraw and for the tapped cell, so the data
	 * source and listener receive this same object, which later calls overwrite.
	 */
	private Point current;
	private Rect textBounds = new Rect();
	private Rect currentCell = new Rect(0, 0, CELLSIZE_STANDARD, CELLSIZE_STANDARD);

	public CrossView(Context context) {
		super(context);
		init();
	}

	public CrossView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CrossView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setCrossViewTouchListener(CrossViewSelectionListener crossViewTouchListener) {
		this.crossViewTouchListener = crossViewTouchListener;
	}

	public void setCrossViewDataSource(CrossViewDataSource crossViewDataSource) {
		this.crossViewDataSource = crossViewDataSource;
		initCrossView();
	}

	public void setCrossViewDrawingSource(CrossViewDrawingSource crossViewDrawingSource) {
		this.crossViewDrawingSource = crossViewDrawingSource;
		initCrossView();
	}

	/**
	 * Rebuilds the arrows for the cell size and sets the content size to grid cells times cell
	 * size, e.g. a 10x8 grid with size 100 gives 1000x800; does nothing until the cell size is
	 * positive, and skips sizing until a data source exists.
	 */
	public void initCrossView() {
		if (crossViewDrawingSource != null && crossViewDrawingSource.getCellSize() > 0) {
			Arrows.createArrows(crossViewDrawingSource.getCellSize());
			if (crossViewDataSource != null)
				setContentDimensions(crossViewDataSource.getSize().x * crossViewDrawingSource.getCellSize(), crossViewDataSource.getSize().y * crossViewDrawingSource.getCellSize());
		}
	}

	private void init() {
		current = new Point();
		// Registers this view so ZoomView forwards taps to onZoomViewTouched.
		setZoomViewTouchListener(this);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Returning before save keeps save and restore balanced.
		if (crossViewDataSource == null || crossViewDrawingSource == null) {
			return;
		}
		canvas.save();
		super.onDraw(canvas);

		int widthMap = crossViewDataSource.getSize().x;
		int heightMap = crossViewDataSource.getSize().y;
		// The cell size is truncated, so a size of 99.7 lays cells out 99 pixels apart.
		int cellSize = (int) crossViewDrawingSource.getCellSize();
		Paint paintAnswer = crossViewDrawingSource.getPaintAnswer();
		Paint paintQuestion = crossViewDrawingSource.getPaintQuestion();

		for (int x = 0; x < widthMap; ++x) {
			for (int y = 0; y < heightMap; ++y) {
				current.set(x, y);
				currentCell.set(current.x * cellSize, current.y * cellSize, (current.x + 1) * cellSize, (current.y + 1) * cellSize);
				Drawable drawable;
				boolean selected;
				boolean highlightSolutions;
				CrossEntry.AnswerState answerState;
				CrossData.CellType cellType;
				// If any of these calls throws NullPointerException, the cell falls back to type
				// NONE and stays blank.
				try {
					selected = crossViewDataSource.drawAsSelected(current);
					highlightSolutions = crossViewDrawingSource.getHighlightSolutions();
					answerState = crossViewDataSource.getAnswerState(current);
					cellType = crossViewDataSource.getCellType(current);
				} catch (NullPointerException exc) {
					selected = false;
					highlightSolutions = false;
					answerState = CrossEntry.AnswerState.NONE;
					cellType = CrossData.CellType.NONE;
				}
				switch (cellType) {
				case ANSWER:
					// Correct and wrong backgrounds replace the selection background only while
					// highlighting is on; a cell with neither state still shows selection.
					if (highlightSolutions) {
						if (answerState == CrossEntry.AnswerState.CORRECT)
							drawable = crossViewDrawingSource.getBackgroundHighlightCorrect();
						else if (answerState == CrossEntry.AnswerState.WRONG)
							drawable = crossViewDrawingSource.getBackgroundHighlightWrong();
						else
							drawable = (selected) ? crossViewDrawingSource.getBackgroundAnswerSelected() : crossViewDrawingSource.getBackgroundAnswer();
					} else
						drawable = (selected) ? crossViewDrawingSource.getBackgroundAnswerSelected() : crossViewDrawingSource.getBackgroundAnswer();

					drawable.setBounds(currentCell);
					drawable.draw(canvas);
					// Only the first string from offset 0 is drawn; a null array leaves the cell
					// without a letter.
					String answer = (crossViewDataSource.getText(current, 0) == null ? null : crossViewDataSource.getText(current, 0)[0]);
					if (answer != null) {
						paintAnswer.getTextBounds(answer, 0, answer.length(), textBounds);
						// Centred horizontally, with the baseline at top plus half of cell height
						// plus text height, e.g. cell 100 and text height 40 gives top+70, which
						// centres the glyphs vertically.
						canvas.drawText(answer, (currentCell.left + currentCell.right) / 2, currentCell.top + (currentCell.bottom - currentCell.top + textBounds.height()) / 2f, paintAnswer);
					}
					break;
				case SINGLEQUESTION:
					drawable = (!selected) ? crossViewDrawingSource.getBackgroundQuestion() : crossViewDrawingSource.getBackgroundQuestionSelected();
					drawable.setBounds(currentCell);
					drawable.draw(canvas);

					String[] textCaptions = crossViewDataSource.getText(current, 0);
					int lines = textCaptions.length;
					// Lines share the cell height plus three quarters of a spare line; 3 lines in
					// a 100 cell get about 26.7 each, with baselines at 26.7, 53.3 and 80.
					float textHeight = currentCell.height() / (lines + 0.75f);
					// Two lines get their own spacing: 100/2.75 is about 36.4, so the baselines
					// sit at 1.2 and 1.8 times that, about 43.6 and 65.5.
					if (lines == 2) {
						canvas.drawText(textCaptions[0], (currentCell.left + currentCell.right) / 2f, currentCell.top + 1.2f * textHeight, paintQuestion);
						canvas.drawText(textCaptions[1], (currentCell.left + currentCell.right) / 2f, currentCell.top + 1.8f * textHeight, paintQuestion);
					} else {
						for (int i = 0; i < lines; ++i)
							canvas.drawText(textCaptions[i], (currentCell.left + currentCell.right) / 2f, currentCell.top + (i + 1f) * textHeight, paintQuestion);
					}
					break;
				case DOUBLEQUESTION:
					drawable = (!selected) ? crossViewDrawingSource.getBackgroundQuestion() : crossViewDrawingSource.getBackgroundQuestionSelected();

					// The plain question background fills the whole cell first, and the selected
					// or unselected drawable is then laid over only one half.
					crossViewDrawingSource.getBackgroundQuestion().setBounds(currentCell);
					crossViewDrawingSource.getBackgroundQuestion().draw(canvas);

					String[] textCaptions1 = crossViewDataSource.getText(current, 0);
					String[] textCaptions2 = crossViewDataSource.getText(current, 1);
					int lines1 = textCaptions1.length;
					int lines2 = textCaptions2.length;
					// Both questions share the height with one spare line; with 2+1 lines in a 100
					// cell each gets 25, and the halves split at 2*25+12.5=62.5, truncated to 62.
					float textHeight1 = currentCell.height() / (float) (lines1 + lines2 + 1);
					// Only the selected half of the double question cell gets the selection background
					if (crossViewDataSource.isSelectedFirst(current)) {
						drawable.setBounds(currentCell.left, currentCell.top, currentCell.right, (int) (currentCell.top + lines1 * textHeight1 + textHeight1 / 2f));
						drawable.draw(canvas);
					} else {
						drawable.setBounds(currentCell.left, (int) (currentCell.top + lines1 * textHeight1 + textHeight1 / 2f), currentCell.right, currentCell.bottom);
						drawable.draw(canvas);
					}
					for (int i = 0; i < lines1; ++i)
						canvas.drawText(textCaptions1[i], (currentCell.left + currentCell.right) / 2f, currentCell.top + (i + 1f) * textHeight1, paintQuestion);
					// The second question's baselines are pushed half a line past the split, e.g.
					// the first lands at 3*25+12.5=87.5.
					for (int i = 0; i < lines2; ++i)
						canvas.drawText(textCaptions2[i], (currentCell.left + currentCell.right) / 2f, currentCell.top + (lines1 + i + 1f) * textHeight1 + textHeight1 / 2f, paintQuestion);
					break;
				default:
				case NONE:
					break;
				}
			}
		}

		// Arrows come in a second pass after all backgrounds, so no cell background drawn later
		// paints over them.
		for (int x = 0; x < widthMap; ++x) {
			for (int y = 0; y < heightMap; ++y) {
				current.set(x, y);
				currentCell.set(current.x * cellSize, current.y * cellSize, (current.x + 1) * cellSize, (current.y + 1) * cellSize);
				int dir;
				CrossData.CellType cellType;
				try {
					cellType = crossViewDataSource.getCellType(current);
				} catch (NullPointerException exc) {
					// The break leaves only the inner loop, so the rest of this column gets no
					// arrows.
					break;
				}
				switch (cellType) {
				case SINGLEQUESTION:
					dir = crossViewDataSource.getArrowDirection(current, 0);
					Arrows.drawArrow(canvas, x, y, dir, cellSize, paintQuestion);
					break;
				case DOUBLEQUESTION:
					dir = crossViewDataSource.getArrowDirection(current, 0);
					Arrows.drawArrow(canvas, x, y, dir, cellSize, paintQuestion);

					dir = crossViewDataSource.getArrowDirection(current, 1);
					Arrows.drawArrow(canvas, x, y, dir, cellSize, paintQuestion);
					break;
				default:
				case NONE:
					break;
				}
			}
		}

		boolean direction = crossViewDataSource.getInputDirection();
		String currentInput = crossViewDataSource.getCurrentInput();

		// Draw the pending input letter by letter along the input direction
		if (crossViewDataSource.getInputPosition() != null && currentInput != null) {
			current.set(crossViewDataSource.getInputPosition().x, crossViewDataSource.getInputPosition().y);
			for (int i = 0; i < currentInput.length(); ++i) {
				currentCell.set(current.x * cellSize, current.y * cellSize, (current.x + 1) * cellSize, (current.y + 1) * cellSize);

				String answer = String.valueOf(currentInput.charAt(i));
				if (answer != null) {
					// The height is measured on a fixed resource string rather than the typed
					// letter, so every letter gets the same baseline; answer.length() is always 1
					// here.
					paintAnswer.getTextBounds(getContext().getString(R.string.text_measure_help), 0, answer.length(), textBounds);
					canvas.drawText(answer, (currentCell.left + currentCell.right) / 2, currentCell.top + (currentCell.bottom - currentCell.top + textBounds.height()) / 2f, paintAnswer);
				}
				// A true direction steps down one row per letter, and false steps right one
				// column.
				current.set(current.x + (direction ? 0 : 1), current.y + (direction ? 1 : 0));
			}
		}
		canvas.restore();
	}

	@Override
	public void onZoomViewTouched(PointF touchAdjusted, float scale) {
		if (crossViewDrawingSource == null)
			return;
		Logger.log("Scale", scale + "");
		Logger.log("Point", touchAdjusted.x + "/" + touchAdjusted.y);

		// The touch point is in content coordinates, so dividing by the cell size picks the cell,
		// e.g. (250,130) with size 100 gives (2,1).
		int clipx = (int) (touchAdjusted.x / crossViewDrawingSource.getCellSize());
		int clipy = (int) (touchAdjusted.y / crossViewDrawingSource.getCellSize());

		try {
			current.set(clipx, clipy);
			if (crossViewTouchListener != null) {
				crossViewTouchListener.onPositionSelected(current);
			}
			invalidate();
		} catch (IndexOutOfBoundsException ioobe) {
			ioobe.printStackTrace();
		}
	}
}
