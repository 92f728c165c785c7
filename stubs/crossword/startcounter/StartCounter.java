package startcounter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stands in for the maker's start counter library: counts the app's starts in preferences. Each
 * new StartCounter is one start; count() tells how many there have been, 1 on the very first.
 */
public class StartCounter
{
	private static final String PREFS = "startcounter";
	private static final String KEY_COUNT = "count";

	private long count;

	public StartCounter(Context ctx)
	{
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		count = prefs.getLong(KEY_COUNT, 0) + 1;
		prefs.edit().putLong(KEY_COUNT, count).commit();
	}

	public long count()
	{
		return count;
	}
}
