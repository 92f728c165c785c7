/*
 * Handles input of a whole word for the selected entry. select picks the entry through the base
 * class, and reselect then opens the input with a hint pattern built from the entry's cells. enter
 * merges typed text into that pattern and writes it across the entry's cells; once no "_" remains
 * and no confirmation is required, it judges the word, saves progress and finishes it. When
 * confirmation is required, finish does the judging instead. The hintText field links these calls:
 * reselect sets it or clears it, and enter and finish act only while it is set.
 */
package com.mh.mainlib.impl;

import com.mh.mainlib.controller.XWordController;
import com.mh.xwordlib.interfaces.XEntry;

public class FullSelectMode extends SelectModeImpl {
	
	private HintTextReplacer replacer;
	/**
	 * Pattern of the selected entry's cells with "_" for each open cell; null means the input is
	 * closed, and enter and finish then do nothing.
	 */
	private String hintText;
	
	public FullSelectMode(XWordController controller) {
		super(controller);
		this.replacer = new HintTextReplacer();
	}

	@Override
	public void select(int x, int y) {
		super.select(x, y);
		
		reselect();
	}
	
	private boolean needConfirmation() {
		return controller().getUser().inputNeedConfirmation();
	}

	private boolean needFullWord() {
		return controller().getUser().inputNeedFullWord();
	}
	
	private boolean allowFalseInput() {
		return controller().getUser().solutionAllowFalseInput();
	}
	
	private boolean showState() {
		return controller().getUser().solutionShouldShowState();
	}
	
	private boolean isCorrect(XEntry entry) {
		return controller().isCorrect(entry());
	}
	
	private boolean isCorrect(XEntry entry, String answer) {
		return controller().isCorrect(entry, answer);
	}

	@Override
	public void reselect() {
		// Input opens only when a cell is selected and either false input is allowed or the entry
		// is not yet correct, so a solved entry cannot be retyped unless false input is allowed.
		if ((allowFalseInput() || !isCorrect(entry())) &&
				isSelected()) {
			controller().update();
			hintText = new HintTextBuilder(entry(), controller().getCells(), needFullWord()).toString();
			controller().highlight(entry(), qIndex());
			controller().clearInput();
			controller().setHintText(hintText);
			controller().setLetterCount(entry().answer().length());
			controller().setQuestion(new DisplayText(entry().question()).toString());
			controller().showInput();
			controller().showKeyboard();
			// With an empty answer the hint text passes through getText unchanged, so this writes
			// the current pattern to the cells and the answer field.
			if (!controller().isComplete(entry()))
				enter("");
		} else {
			// The previous entry's input closes, so what is typed next is not judged against
			// the entry now selected.
			hintText = null;
			controller().hideInput();
		}
	}

	@Override
	public void enter(String answer) {
		if (isFullySelected()) {
			// Each typed character fills the next "_" in order, so hint "_A_" with typed "CT"
			// gives "CAT".
			answer = replacer.getText(hintText, answer);

			int fromx = entry().fromx();
			int tox = entry().tox();
			int fromy = entry().fromy();
			int toy = entry().toy();

			// show the entered word
			controller().enter(fromx, fromy, tox, toy, answer);
			controller().setAnswer(answer);

			// judge the input
			boolean totallyReplaced = replacer.isTotallyReplaced(answer);
			boolean correct = isCorrect(entry(), answer);

			// Without confirmation the word ends as soon as no "_" remains; progress is saved only
			// if false input is allowed or the word is correct, but update and finishWord run
			// either way.
			if (!needConfirmation()) {
				if (totallyReplaced) {
					if (allowFalseInput() || correct) {
						controller().calcProgress();
						controller().writeProgress();
					}

					controller().update();
					controller().finishWord(correct);
				}
			}
		}
	}

	@Override
	public void delete() {
		XEntry entry = entry();
		int fromx = entry.fromx();
		int tox = entry.tox();
		int fromy = entry.fromy();
		int toy = entry.toy();

		controller().delete(fromx, fromy, tox, toy);
		controller().calcProgress();
		controller().writeProgress();

		controller().update();

		// Reopens the input on the entry that has just been cleared, so its hint now shows open
		// cells.
		reselect();
	}

	@Override
	public void solve() {
		XEntry entry = entry();
		int fromx = entry.fromx();
		int tox = entry.tox();
		int fromy = entry.fromy();
		int toy = entry.toy();

		// Counts the use of the solution before the full answer is written; the word is always
		// finished as correct.
		controller().getProgress().incSolutionsNeeded();
		controller().enter(fromx, fromy, tox, toy, entry().answer());
		controller().calcProgress();
		controller().writeProgress();

		controller().update();

		controller().finishWord(true);
	}

	@Override
	public boolean finish(String answer) {
		if (!isFullySelected())
			return false;

		answer = replacer.getText(hintText, answer);
		boolean correct = isCorrect(entry(), answer);

		if (needConfirmation()) {
			if (allowFalseInput() || correct) {
				controller().calcProgress();
				controller().writeProgress();
			}

			controller().update();
			controller().finishWord(correct);
		}

		// Tells the caller whether the word was finished here; false means enter already handled
		// it without confirmation.
		return needConfirmation();
	}
	
	@Override
	public String toString() {
		return "FullSelectMode";
	}

	private boolean isSelected() {
		return x() != -1 && y() != -1;
	}

	private boolean isFullySelected() {
		return hintText != null && replacer != null && isSelected();
	}

	@Override
	public int id() {
		return 2;
	}

	@Override
	public boolean shouldShowDeleteButton() {
		return true;
	}

	@Override
	public boolean shouldShowSolutionButton() {
		return true;
	}
}
