/*
 * Saves user settings as JSON in the app's private SharedPreferences file, which is named after
 * the package, under a single key. Each save replaces the stored string.
 */
package com.mh.mainlib.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mh.xwordlib.interfaces.XUserSettings;
import com.mh.xwordlib.interfaces.saver.SyncSaver;

import java.io.IOException;

public class XUserSaver implements SyncSaver<XUserSettings> {

    private static final String PREF_USERSETTINGS = "pref_user";

    private SharedPreferences prefs;
    /**
     * Only fields marked with Gson's Expose annotation are serialized; any other field of the
     * settings is left out.
     */
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    
    public XUserSaver(Context context) {
    	this.prefs = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }

	@Override
	public void save(XUserSettings settings) throws IOException {
		String json = GSON.toJson(settings);
		Log.i("Saving", json);
		// commit writes the change synchronously before returning.
		prefs.edit().putString(PREF_USERSETTINGS, json).commit();
	}
}
