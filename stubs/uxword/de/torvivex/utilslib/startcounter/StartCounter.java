package de.torvivex.utilslib.startcounter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's start counter library: each construction counts one start of the app
 * in its own preferences file.
 */
public class StartCounter {

    private static final String PREFS = "start_counter";
    private static final String KEY_STARTS = "starts";

    public StartCounter(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_STARTS, prefs.getInt(KEY_STARTS, 0) + 1).apply();
    }
}
