/*
 * Supplies ViewInput's settings: whether Done submits, an optional confirmation dialog, and button
 * visibility.
 */
package de.dalmelor.martin.crossword;

import android.app.Dialog;

public interface ViewInputDataSource {
	
	public boolean allowEnter();
	public Dialog getPreSolutionDialog();

	public boolean getSolutionEnabled();

	public boolean getClearEnabled();
}
