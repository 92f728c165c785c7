package de.dalmelor.martin.logger;

import android.util.Log;

/**
 * Stands in for the maker's logger library: writes to the Android log once enabled.
 */
public class Logger
{
	private static boolean enabled = false;

	public static void enable()
	{
		enabled = true;
	}

	public static void log(String tag, String msg)
	{
		if (enabled)
			Log.d(tag, String.valueOf(msg));
	}
}
