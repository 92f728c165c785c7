/*
 * Events from ViewInput: live partial fills, submitted or cancelled answers, and presses of the
 * solution or clear button.
 */
package de.dalmelor.martin.crossword;

public interface ViewInputListener {

	public void onAnswerEntered(String text);

	public void onAnswerEntering(String text);

	public void onAnswerCancelled(String text);

	public void onSolutionButton();

	public void onClearButton();
}
