/*
 * Loads one crossword and the user's saved progress for an index, then turns them into a grid of
 * drawable cells laid out on a fixed 3000 by 3000 content area. Touches and text input from the
 * listener go to a select mode, which calls back into highlight, enter, delete and the correctness
 * checks. The cells array is shared state: buildDrawInfo recreates it from the progress, and
 * highlight, enter and delete change it in place. calcProgress copies cell text back into the
 * progress, so edits only survive the next update() if calcProgress runs first.
 */
package com.mh.mainlib.controller;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;

import com.mh.mainlib.R;
import com.mh.mainlib.impl.FullSelectMode;
import com.mh.mainlib.impl.SelectModeImpl;
import com.mh.mainlib.impl.SingleSelectMode;
import com.mh.mainlib.views.cells.AnswerCell;
import com.mh.mainlib.views.cells.DoubleQuestionCell;
import com.mh.mainlib.views.cells.QuestionCell;
import com.mh.mainlib.views.cellstate.XCellStateImpl;
import com.mh.mainlib.views.xview.XWordDrawInfoImpl;
import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.impl.XProgressCounterImpl;
import com.mh.xwordlib.impl.XProgressImpl;
import com.mh.xwordlib.impl.XProgressManager;
import com.mh.xwordlib.interfaces.SelectMode;
import com.mh.xwordlib.interfaces.TouchListener;
import com.mh.xwordlib.interfaces.XCellDrawInfo;
import com.mh.xwordlib.interfaces.XCellState;
import com.mh.xwordlib.interfaces.XEntry;
import com.mh.xwordlib.interfaces.XInputListener;
import com.mh.xwordlib.interfaces.XPreviewUpdate;
import com.mh.xwordlib.interfaces.XProgress;
import com.mh.xwordlib.interfaces.XUserSettings;
import com.mh.xwordlib.interfaces.XWord;
import com.mh.xwordlib.interfaces.XWordDrawInfo;
import com.mh.xwordlib.interfaces.XWordListener;
import com.mh.xwordlib.interfaces.loader.XWordLoader;
import com.mh.xwordlib.views.arrows.Arrow;
import com.mh.xwordlib.views.arrows.Arrow0;
import com.mh.xwordlib.views.arrows.Arrow1;
import com.mh.xwordlib.views.arrows.Arrow2;
import com.mh.xwordlib.views.arrows.Arrow3;
import com.mh.xwordlib.views.arrows.Arrow4;
import com.mh.xwordlib.views.arrows.Arrow5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class XWordController implements TouchListener, XInputListener {

	/**
	 * The fixed drawing area in content units. Every cell's pixel bounds derive from it through
	 * cellSize.
	 */
	private static final int[] contentSize = new int[] { 3000, 3000 };

	/**
	 * May be null. Every call on it is null-checked, so the controller can run with no screen
	 * attached.
	 */
	private XWordListener listener;
	private XWordDrawInfo xDrawInfo;
	private XProgress xProgress;
	private XWord xWord;
	private XUserSettings xUserSettings;

	private XProgressManager progressManager;
	private XPreviewUpdate previewUpdate;
	private DialogInterface dialogInterface;

	/**
	 * Width and height of one cell: the content size divided by the grid size, using integer
	 * division.
	 */
	private int[] cellSize;
	private String singleSelectString;

	/**
	 * Stays null until the first touch, so input and button callbacks do nothing or return false
	 * before then.
	 */
	private SelectMode selectMode;
	/**
	 * Starts empty, so highlight() ignores any coordinates until buildDrawInfo has run.
	 */
	private XCellDrawInfo[][] cells = new XCellDrawInfo[0][0];

	private XCellState cellStateQuestionDefault;
	private XCellState cellStateAnswerDefault;
	private XCellState cellStateQuestionSelected;
	private XCellState cellStateAnswerSelected;
	private XCellState cellStateAnswerCorrect;
	private XCellState cellStateAnswerCurrentSelection;
	private XCellState cellStateQuestionCorrect;
	/**
	 * Indexed by the level passed to highlight(entry, level), so only levels 0 and 1 are valid.
	 * Each row holds two states, which are handed to the cell together.
	 */
	private XCellState[][] cellStatesQuestionSelected;

	public XProgress getProgress() {
		return xProgress;
	}

	public XWord getXWord() {
		return xWord;
	}

	/**
	 * Returns the live grid, not a copy, so callers see and make in-place changes.
	 */
	public XCellDrawInfo[][] getCells() {
		return cells;
	}

	public XUserSettings getUser() {
		return xUserSettings;
	}

	/**
	 * Builds the state in this order: load progress and puzzle, size the cells, create the cell
	 * states, register with the listener, build the grid, then animate it. If loading throws,
	 * every field after the loaders stays null.
	 */
	public XWordController(Context context, XIndex index,
						   XUserSettings xUserSettings, XWordListener listener, XWordLoader loader,
						   XProgressManager progressManager, DialogInterface dialogInterface,
						   XPreviewUpdate previewUpdate) {

		this.progressManager = progressManager;
		this.previewUpdate = previewUpdate;
		this.dialogInterface = dialogInterface;

		singleSelectString = context.getString(R.string.singleLetter);

		try {
			XProgress progress = progressManager.load(index);

			XWord word = loader.load(index);
			// The loaded progress is matched to the puzzle's entries before use.
			this.xProgress = XProgressImpl.emptyFromXWord(progress,
					word);
			this.xWord = word;

		} catch (IOException e) {
			// Without its puzzle the controller stays unbuilt and hands the screen no listeners.
			e.printStackTrace();
			return;
		}

		this.xUserSettings = xUserSettings;
		this.listener = listener;

		this.cellSize = new int[2];
		// Example: a 13-column puzzle gives 3000 / 13 = 230 per cell, and 13 × 230 = 2990, so the
		// last 10 units stay unused.
		this.cellSize[0] = XWordController.contentSize[0] / xWord.size()[0];
		this.cellSize[1] = XWordController.contentSize[1] / xWord.size()[1];

		// Question states get a sixth of the cell width and answer states get two-thirds. Both use
		// the width for square and non-square grids alike.
		cellStateQuestionDefault = XCellStateImpl.cellStateQuestion(context,
				cellSize[0] / 6f);
		cellStateAnswerDefault = XCellStateImpl.cellStateAnswer(context,
				cellSize[0] / 1.5f);
		cellStateQuestionSelected = XCellStateImpl.cellStateQuestionSelection(
				context, cellSize[0] / 6f);
		cellStateAnswerSelected = XCellStateImpl.cellStateAnswerSelection(
				context, cellSize[0] / 1.5f);
		cellStateAnswerCorrect = XCellStateImpl.cellStateAnswerCorrect(context,
				cellSize[0] / 1.5f);
		// Both levels share one selected state, so the level chosen does not change the look.
		cellStatesQuestionSelected = new XCellState[][] {
				new XCellState[] { cellStateQuestionSelected,
						cellStateQuestionSelected },
				new XCellState[] { cellStateQuestionSelected,
						cellStateQuestionSelected } };
		cellStateAnswerCurrentSelection = XCellStateImpl
				.cellStateAnswerCurrentSelection(context, cellSize[0] / 1.5f);
		cellStateQuestionCorrect = XCellStateImpl.cellStateQuestionCorrect(
				context, cellSize[0] / 6f);

		if (this.listener != null) {
			this.listener.setTouchListener(this);
			this.listener.setInputListener(this);
		}

		// Must run before the animator below, because it is what sets xDrawInfo.
		update();

		List<DrawInfoAnimator> animators = new ArrayList<>();
		animators.add(new CircleInAnimator(8, 80));
		animators.add(new TopLeftBottomRightAnimator(8, 80));

		// Picks one of the two entrance animations at random for each construction.
		animators.get(
				new Random().nextInt(animators.size()))
				.animate(xDrawInfo);
	}

	/**
	 * Maps direction codes 2 to 6 onto Arrow1 to Arrow5. Every other code, including 0 and 1, gets
	 * Arrow0. The position is in cell units, not pixels, and the cell width is passed as the view
	 * size.
	 */
	private Arrow getArrow(int direction, int x, int y, int viewSize) {
		switch (direction) {
		case 2:
			return new Arrow1(listener, viewSize, x, y);
		case 3:
			return new Arrow2(listener, viewSize, x, y);
		case 4:
			return new Arrow3(listener, viewSize, x, y);
		case 5:
			return new Arrow4(listener, viewSize, x, y);
		case 6:
			return new Arrow5(listener, viewSize, x, y);
		default:
			break;
		}

		return new Arrow0(listener, viewSize, x, y);
	}

	/**
	 * Reallocates the whole grid on each call, so any highlight or typed letter not yet stored in
	 * xProgress is dropped.
	 */
	private XWordDrawInfo buildDrawInfo(XWord xWord, XProgress xProgress) {

		/**
		 * 1. create cellDrawInfos as question(TL cell) or answer (other cells)
		 * 2. fill question cells with text, while solving mark it as correct if
		 * it was correct
		 * 3. fill answer cells with text, while solving mark it as correct if
		 * it was correct
		 */

		cells = new XCellDrawInfo[xWord.size()[0]][xWord.size()[1]];

		List<Arrow> arrows = new ArrayList<Arrow>();

		/* 1. create cells as question and answers with default states */
		for (XEntry entry : xWord.entries()) {

			int defx = entry.defx();
			int defy = entry.defy();

			int fromx = entry.fromx();
			int fromy = entry.fromy();
			int tox = entry.tox();
			int toy = entry.toy();

			String[] question = entry.question();
			// Progress strings line up with puzzle entries by list position. indexOf finds that
			// position, which makes the loop quadratic in the entry count.
			String answer = xProgress.entryAt(xWord.entries().indexOf(entry));
			boolean entryCorrect = isCorrect(entry);

			/**
			 * create a new question or add to existing
			 */
			if (cells[defx][defy] == null)
				cells[defx][defy] = new QuestionCell(
						listener,
						defx * cellSize[0],
						defy * cellSize[1],
						(defx + 1) * cellSize[0],
						(defy + 1) * cellSize[1],
						(xUserSettings.solutionShouldShowState() && entryCorrect ? cellStateQuestionCorrect
								: cellStateQuestionDefault), question);

			else
				cells[defx][defy] = new DoubleQuestionCell(
						listener,
						defx * cellSize[0],
						defy * cellSize[1],
						(defx + 1) * cellSize[0],
						(defy + 1) * cellSize[1],
						(QuestionCell) cells[defx][defy],
						(xUserSettings.solutionShouldShowState() && entryCorrect ? cellStateQuestionCorrect
								: cellStateQuestionDefault), question);

			// One arrow is added per entry, placed at its question cell. Two entries sharing a
			// question cell therefore give two arrows there.
			arrows.add(getArrow(entry.direction(), defx, defy, cellSize[0]));

			/**
			 * fill answer cells and create if not exists
			 */
			/* only entries with entered text */
			if (answer != null && answer.length() != 0) {

				// Walks the answer span one letter at a time. Each coordinate moves toward its end
				// until it gets there, which covers rows, columns and diagonals.
				for (int i = 0; i < answer.length(); i++) {

					/* the letter at the current position */
					String letter = String.valueOf(answer.charAt(i));

					// The comparison ignores case, so "a" matches "A".
					boolean isCorrect = letter.equalsIgnoreCase(String
							.valueOf(entry.answer().charAt(i)));

					// An underscore marks an empty slot. The cell stays null here and is filled
					// with an empty answer cell below. An existing cell is never replaced, so the
					// first entry to reach a crossing decides its letter and state.
					if (!letter.equalsIgnoreCase("_")) {

						/* add cell if not exists */
						if (cells[fromx][fromy] == null)
							cells[fromx][fromy] = new AnswerCell(listener, fromx
									* cellSize[0], fromy * cellSize[1],
									(fromx + 1) * cellSize[0], (fromy + 1)
											* cellSize[1],
									(xUserSettings.solutionShouldShowState() && isCorrect ? cellStateAnswerCorrect
											: cellStateAnswerDefault),
									letter);
					}

					// For a horizontal entry, y already equals toy, so only x moves.
					if (fromx < tox)
						fromx++;

					if (fromy < toy)
						fromy++;
				}

			}
		}

		/**
		 * add missing cells as empty answer cells
		 */
		for (int x = 0; x < xWord.size()[0]; x++) {
			for (int y = 0; y < xWord.size()[1]; y++) {
				// Any spot no entry filled becomes an empty answer cell with null text.
				if (cells[x][y] == null) {
					cells[x][y] = new AnswerCell(listener, x * cellSize[0], y
							* cellSize[1], (x + 1) * cellSize[0], (y + 1)
							* cellSize[1], cellStateAnswerDefault, null);
				}
			}
		}

		return new XWordDrawInfoImpl(cells, XWordController.contentSize, arrows);
	}

	private boolean isQuestion(int x, int y) {
		for (XEntry entry : xWord.entries()) {
			if (entry.defx() == x && entry.defy() == y)
				return true;
		}

		return false;
	}

	@Override
	public void onTouch(PointF point, float zoom) {

		/* ranged x, y */
		int x = (int) (point.x / cellSize[0]);
		int y = (int) (point.y / cellSize[1]);

		// Clamps to the grid, so touches past any edge select the nearest border cell.
		x = Math.max(0, Math.min(x, getXWord().size()[0] - 1));
		y = Math.max(0, Math.min(y, getXWord().size()[1] - 1));

		SelectModeImpl newSelectMode;

		// Single-letter selection applies only when the user allows it and the cell is not a
		// question cell. Otherwise the whole entry is selected.
		if (getUser().selectionAllowSingleLetter() && !isQuestion(x, y))
			newSelectMode = new SingleSelectMode(this, singleSelectString);
		else
			newSelectMode = new FullSelectMode(this);

		// The current mode is kept when it equals the new one, so its state survives repeated
		// touches.
		if (!newSelectMode.equals(selectMode))
			selectMode = newSelectMode;

		selectMode.select(x, y);

	}

	@Override
	public void onLongTouch(PointF evPoint, float zoom) {
		// A long touch opens the same confirmation as the delete-all button.
		onDeleteAllButton();
	}

	/**
	 * These forwarders all do nothing when no listener is attached.
	 */
	public void clearInput() {
		if (listener != null)
			listener.clearInput();
	}

	public void showInput() {
		if (listener != null)
			listener.showInput();
	}

	public void hideKeyboard() {
		if (listener != null)
			listener.hideKeyboard();
	}

	public void showKeyboard() {
		if (listener != null)
			listener.showKeyboard();
	}

	public void hideInput() {
		if (listener != null)
			listener.hideInput();
	}

	public void setDrawInfo(XWordDrawInfo drawInfo) {
		if (listener != null)
			listener.setDrawInfo(drawInfo);
	}

	public void setProgress(float[] progress) {
		if (listener != null)
			listener.setProgress(progress);
	}

	public void setLetterCount(int count) {
		if (listener != null)
			listener.setLetterCount(count);
	}

	public void setQuestion(String question) {
		if (listener != null)
			listener.setQuestion(question);
	}

	public void setAnswer(String answer) {
		if (listener != null)
			listener.setAnswer(answer);
	}

	public void setHintText(String text) {
		if (listener != null)
			listener.setHintText(text);
	}

	@Override
	public void onInputEntering(String text) {
		if (selectMode != null)
			selectMode.enter(text);
	}

	@Override
	public boolean onInputFinished(String text) {
		if (selectMode == null)
			return false;

		return selectMode.finish(text);
	}

	public boolean isComplete(XEntry entry) {
		if (entry == null)
			return false;

		// Looks up this entry's progress by its list position.
		int nr = xWord.entries().indexOf(entry);
		String progress = xProgress.entryAt(nr);

		// Complete means filled in, not correct. Example: "CA_" for "CAT" fails, and "CAX" passes.
		return (progress != null)
				&& (entry.answer().length() == progress.length())
				&& (progress.indexOf("_") == -1);
	}

	public boolean isCorrect(XEntry entry, String progress) {
		if (entry == null)
			return false;

		// Ignores case. A null progress is never correct.
		return entry.answer().equalsIgnoreCase(progress);
	}

	/**
	 * idx must be less than the answer length. The letter is compared with that one solution
	 * character, ignoring case.
	 */
	public boolean isLetterCorrect(XEntry entry, String letter, int idx) {
		if (entry == null || letter == null || idx < 0)
			return false;

		return String.valueOf(entry.answer().charAt(idx)).equalsIgnoreCase(
				letter);
	}

	public boolean isCorrect(XEntry entry) {
		if (entry == null)
			return false;

		int nr = xWord.entries().indexOf(entry);
		String progress = xProgress.entryAt(nr);

		return entry.answer().equalsIgnoreCase(progress);
	}

	public boolean isCorrect() {

		// After the first wrong entry, the short-circuit skips later comparisons. An empty entry
		// list counts as correct.
		boolean isCorrect = true;

		for (XEntry entry : xWord.entries())
			if (!isCorrect || !isCorrect(entry))
				isCorrect = false;

		return isCorrect;
	}

	public void writeProgress() {
		try {
			// The preview is refreshed only after a successful save. Save failures are printed and
			// swallowed.
			progressManager.save(xProgress);

			if (previewUpdate != null)
				previewUpdate.update(xProgress);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void finishWord(boolean solved) {

		if (listener != null)
			listener.onWordFinished(solved, getUser());
	}

	/**
	 * Rebuilds each entry's progress string from the current cell texts, then recomputes the
	 * overall counter. It must run after enter() or delete() edits and before update(), because
	 * update() rebuilds the cells from xProgress.
	 */
	public void calcProgress() {
		for (XEntry entry : xWord.entries())
			xProgress.entries().set(xWord.entries().indexOf(entry),
					new ProgressBuilder(entry, cells).toString());

		xProgress.setProgress(new XProgressCounterImpl().getProgress(xWord,
				xProgress));
	}

	@Override
	public void onInputAborted(String text) {
		// Aborting discards cell edits not yet copied into the progress, because update() rebuilds
		// the grid from it.
		update();
	}

	@Override
	public void onSolutionButton() {
		if (dialogInterface != null) {
			Dialog dialog = dialogInterface
					.getSolutionDialog(new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								android.content.DialogInterface dialog,
                                int which) {
							// selectMode is read when the dialog is clicked, not when it opens, so
							// the action targets the selection current at that time.
							if (selectMode != null)
								selectMode.solve();
						}
					});

			if (dialog != null)
				dialog.show();
		}
	}

	@Override
	public void onDeleteButton() {
		if (dialogInterface != null) {
			Dialog dialog = dialogInterface
					.getDeleteDialog(new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								android.content.DialogInterface dialog,
                                int which) {
							if (selectMode != null)
								selectMode.delete();

						}
					});

			if (dialog != null)
				dialog.show();
		}
	}

	@Override
	public void onDeleteAllButton() {
		if (dialogInterface != null) {
			Dialog dialog = dialogInterface
					.getDeleteAllDialog(new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								android.content.DialogInterface dialog,
                                int which) {

							// Clears all answers, saves the empty progress, then redraws the blank
							// grid.
							xProgress.reset();
							writeProgress();

							update();
						}
					});

			if (dialog != null)
				dialog.show();
		}
	}

	@Override
	public void onModeChange() {
		// Lets the current selection reapply itself before the grid is rebuilt.
		if(selectMode != null)
			selectMode.reselect();

		update();
	}

	@Override
	public boolean shouldShowSolutionButton() {
		if (selectMode != null)
			return selectMode.shouldShowSolutionButton();

		return false;
	}

	@Override
	public boolean shouldShowDeleteButton() {
		if (selectMode != null)
			return selectMode.shouldShowDeleteButton();

		return false;
	}

	private void highlight(int x, int y, XCellState... cellStates) {

		// Only the upper bounds are checked, so out-of-range indices past the grid are ignored
		// quietly.
		if (cells.length > x && cells[x].length > y) {
			cells[x][y].setCellState(cellStates);
		}

	}

	public void highlight(int x, int y) {
		highlight(x, y, cellStateAnswerSelected);
	}

	/**
	 * Marks the question cell at the given level, then every answer cell of the span. Example:
	 * from (2,5) to (6,5), max is 4, and cells x = 2 to 6 on row 5 are marked.
	 */
	public void highlight(XEntry entry, int level) {

		int fromx = entry.fromx();
		int tox = entry.tox();
		int fromy = entry.fromy();
		int toy = entry.toy();

		highlight(entry.defx(), entry.defy(), cellStatesQuestionSelected[level]);

		int max = Math.max(tox - fromx, toy - fromy);

		for (int i = 0; i <= max; i++) {

			highlight(fromx, fromy, cellStateAnswerSelected);

			if (fromx < tox)
				fromx++;

			if (fromy < toy)
				fromy++;
		}

		if (listener != null)
			listener.update();
	}

	/**
	 * Shows text across the span without changing the progress. Cells beyond the text's length
	 * keep their old letters. The cell at the first underscore gets the current-selection state,
	 * marking where the next letter goes. Example: "CA__" marks index 2. text must not be null.
	 */
	public void enter(int fromx, int fromy, int tox, int toy, String text) {

		int max = Math.max(tox - fromx, toy - fromy);

		for (int i = 0; i <= max; i++) {

			XCellDrawInfo drawInfo = cells[fromx][fromy];

			drawInfo.setCellState(cellStateAnswerSelected);

			if (i <= text.length() - 1)
				drawInfo.setText(String.valueOf(text.charAt(i)));

			if (i == text.indexOf("_"))
				drawInfo.setCellState(cellStateAnswerCurrentSelection);

			if (fromx < tox)
				fromx++;

			if (fromy < toy)
				fromy++;
		}

		if (listener != null)
			listener.update();
	}

	/**
	 * Writes "_" into every cell of the span but leaves cell states and the stored progress
	 * unchanged.
	 */
	public void delete(int fromx, int fromy, int tox, int toy) {

		int max = Math.max(tox - fromx, toy - fromy);

		for (int i = 0; i <= max; i++) {

			XCellDrawInfo drawInfo = cells[fromx][fromy];

			drawInfo.setText("_");

			if (fromx < tox)
				fromx++;

			if (fromy < toy)
				fromy++;
		}

		if (listener != null)
			listener.update();
	}

	/**
	 * Rebuilds the grid from the stored progress, pushes it and the progress values to the
	 * listener, checks for completion, and then asks for a redraw.
	 */
	public void update() {

		hideInput();

		if (getUser().shouldHideKeyboard())
			hideKeyboard();

		xDrawInfo = buildDrawInfo(xWord, xProgress);
		setDrawInfo(xDrawInfo);
		setProgress(xProgress.progress());

		checkIfComplete();

		if (listener != null)
			listener.update();
	}

	/**
	 * Runs on every update(), so a solved puzzle reports onFinished and is saved again each time
	 * it is redrawn.
	 */
	private void checkIfComplete() {
		if (listener != null && isCorrect()) {
			listener.onFinished(xProgress);
			writeProgress();

		}
	}

	/**
	 * Joins the cell texts of an entry's span into one progress string.
	 */
	private static class ProgressBuilder {

		private String text;

		ProgressBuilder(XEntry entry, XCellDrawInfo[][] cells) {

			StringBuilder sb = new StringBuilder();

			// Visits the span column by column. For a row or column entry this is simply the
			// entry's cell order.
			for (int x = entry.fromx(); x <= entry.tox(); x++)
				for (int y = entry.fromy(); y <= entry.toy(); y++)
					sb.append(cells[x][y].toString());

			text = sb.toString();
		}

		@Override
		public String toString() {
			return text;
		}

	}



}
