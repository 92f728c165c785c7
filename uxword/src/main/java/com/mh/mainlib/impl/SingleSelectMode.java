/*
 * Handles input of one letter at a time in the tapped cell. reselect opens a one-character input
 * whose hint is a single "_", and enter writes the typed letter only into that cell and judges it
 * at its offset in the entry. The word is finished in enter when no confirmation is required, or
 * in finish when it is. Delete clears just the cell, while solve fills the entire entry.
 */
package com.mh.mainlib.impl;

import com.mh.mainlib.controller.XWordController;
import com.mh.xwordlib.interfaces.XEntry;

public class SingleSelectMode extends SelectModeImpl {

	private HintTextReplacer replacer;
	private String singleSelectString;
	private String hintText;
	
	public SingleSelectMode(XWordController controller, String singleSelectString) {
		super(controller);
		this.replacer = new HintTextReplacer();
		this.singleSelectString = singleSelectString;
	}

	@Override
	public void select(int cx, int cy) {
		super.select(cx, cy);

		reselect();
	}

	@Override
	public void reselect() {
		if (!isSelected())
			return;

		// A single placeholder, so only the first typed character is used.
		hintText = "_";
		
		controller().update();
		controller().highlight(x(), y());
		controller().clearInput();
		controller().setHintText(hintText);
		controller().setLetterCount(1);
		controller().setQuestion(singleSelectString);
		controller().showInput();
		controller().showKeyboard();

		// Writes the bare placeholder to the cell and the answer field; nothing finishes, since
		// "_" still remains.
		enter("");
	}

	@Override
	public void enter(String letter) {
		if (!isFullySelected())
			return;

		letter = replacer.getText(hintText, letter);
		controller().enter(x(), y(), x(), y(), letter);
		controller().setAnswer(letter);

		// Offset of the cell within its entry; along an across entry y - fromy is 0, so an entry
		// starting at (3,5) with cell (6,5) selected gives max(3, 0) = 3.
		int letterIndex = Math.max(x() - entry().fromx(), y() - entry().fromy());
		boolean totallyReplaced = replacer.isTotallyReplaced(letter);
		boolean needConfirmation = controller().getUser().inputNeedConfirmation();
		boolean allowFalseInput = controller().getUser().solutionAllowFalseInput();
		boolean correct = controller().isLetterCorrect(entry(), letter, letterIndex);
		
		// Finishes at once only when no confirmation is needed; progress is saved only for allowed
		// or correct input.
		if (totallyReplaced && !needConfirmation) {
			if (allowFalseInput || correct) {
				controller().calcProgress();
				controller().writeProgress();
			}
			
			controller().update();
			controller().finishWord(correct);
		}
	}

	@Override
	public boolean finish(String letter) {
		// Judges the letter as given, without merging it into the hint, and calls update even when
		// no confirmation is needed.
		int letterIndex = Math.max(x() - entry().fromx(), y() - entry().fromy());
		boolean needConfirmation = controller().getUser().inputNeedConfirmation();
		boolean allowFalseInput = controller().getUser().solutionAllowFalseInput();
		boolean correct = controller().isLetterCorrect(entry(), letter, letterIndex);
		
		if (needConfirmation) {
			if (allowFalseInput || correct) {
				controller().calcProgress();
				controller().writeProgress();
			}
			controller().finishWord(correct);
		}
		
		controller().update();
		
		return needConfirmation;
	}
	
	@Override
	public String toString() {
		return "SingleSelectMode";
	}

	@Override
	public void delete() {
		int fromx = x();
		int tox = x();
		int fromy = y();
		int toy = y();

		// Clears only the selected cell and, unlike the full-word mode, does not reopen the input
		// afterwards.
		controller().delete(fromx, fromy, tox, toy);
		controller().calcProgress();
		controller().writeProgress();

		controller().update();
	}

	@Override
	public void solve() {
		XEntry s = entry();
		int fromx = s.fromx();
		int tox = s.tox();
		int fromy = s.fromy();
		int toy = s.toy();

		// Solving fills the whole entry, not just the selected cell, and always finishes it as
		// correct.
		controller().getProgress().incSolutionsNeeded();
		controller().enter(fromx, fromy, tox, toy, entry().answer());
		controller().calcProgress();
		controller().writeProgress();

		controller().update();
		controller().finishWord(true);
	}

	private boolean isSelected() {
		return x() != -1 && y() != -1;
	}

	private boolean isFullySelected() {
		return hintText != null &&
				replacer != null &&
				isSelected();
	}

	@Override
	public int id() {
		return 1;
	}

	@Override
	public boolean shouldShowDeleteButton() {
		return false;
	}

	@Override
	public boolean shouldShowSolutionButton() {
		return false;
	}
}
