/*
 * Writes the user settings object given at construction as JSON into the app's private shared
 * preferences under one fixed key. The settings are read at each save, so changes made after
 * construction are stored too. Only fields marked with Expose are written.
 */
package com.mh.xwordlib.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mh.xwordlib.interfaces.XUserSettings;
import com.mh.xwordlib.interfaces.saver.SyncSaver;

import java.io.IOException;

public class XUserSaverImpl implements SyncSaver<Context> {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private static final String PREF_USERSETTINGS = "pref_user";

    private XUserSettings user;

    public XUserSaverImpl(XUserSettings userSettings) {
        this.user = userSettings;
    }

    @Override
    public void save(Context context) throws IOException {
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String json = GSON.toJson(this.user);
        Log.d("Saving User" , json);
        prefs.edit().putString(PREF_USERSETTINGS, json).commit();
    }
}
