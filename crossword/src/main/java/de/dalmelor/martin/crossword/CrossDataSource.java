/*
 * Callbacks through which a puzzle stores and restores its progress and learns which play rules
 * apply.
 */
package de.dalmelor.martin.crossword;

import android.os.Bundle;

public interface CrossDataSource
{
	public void onLoad(Bundle bundle);
	public void onSave(Bundle bundle);
	public boolean allowFalseEntries();
	public boolean allowSelectedEntryReselection();
	public boolean allowFinishedEntryReselection();
}
