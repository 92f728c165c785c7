/*
 * Callbacks that report fill progress and completion, whether an answer was correct, and when
 * answer entry starts.
 */
package de.dalmelor.martin.crossword;

public interface ProgressUpdateListener {
	public void onProgressUpdate(float progressUser, float progressSolutions, boolean finished, int solutionsNeeded);

	public void onAnswer(boolean correct);

	public void onAnswerEntering();
}
