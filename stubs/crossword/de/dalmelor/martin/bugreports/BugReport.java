package de.dalmelor.martin.bugreports;

import android.app.Activity;

/**
 * Stand-in for the maker's crash report service (not rebuilt): reports go nowhere.
 */
public class BugReport
{
	public static void enableReports(Activity activity)
	{
	}
}
