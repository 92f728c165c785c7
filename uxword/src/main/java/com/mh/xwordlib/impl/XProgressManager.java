/*
 * Stores and loads progress for each crossword as a JSON string in the app's private shared
 * preferences, with one key per index. Loading a key that was never saved gives fresh progress
 * instead of an error.
 */
package com.mh.xwordlib.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mh.xwordlib.interfaces.XProgress;
import com.mh.xwordlib.interfaces.loader.SyncLoader;
import com.mh.xwordlib.interfaces.saver.SyncSaver;

import java.io.IOException;

public class XProgressManager implements SyncLoader<XIndex, XProgress>, SyncSaver<XProgress> {

    private static final String TAG = XProgressManager.class.getSimpleName();

    private static final Gson GSON = new Gson();

    private final SharedPreferences prefs;

    public XProgressManager(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    private String pref(XIndex index) {
        // The key is language:difficulty:id, e.g. index 0, 1, 12 gives the key 0:1:12.
        return String.format("%d:%d:%d", index.language(), index.difficulty(), index.id());
    }

    @Override
    public XProgress load(XIndex index) throws IOException {

        String key = pref(index);

        String progressStr = prefs.getString(key, null);

        XProgress progress;

        // In fresh progress only ids of 7 or less start unlocked, so id 7 is open and id 8 is
        // locked. Its entries stay null until emptyFromXWord fills them.
        if (progressStr == null) {
            // There's no progress saved for this word yet, create an initial one.
            progress = new XProgressImpl(index, 0, new float[]{0, 0}, null, index.id() <= 7, false, false);
        } else {
            progress = GSON.fromJson(progressStr, XProgressImpl.class);
        }

        return progress;
    }

    @Override
    public void save(XProgress progress) throws IOException {

        XIndex index = progress.index();
        String key = pref(index);
        String json = GSON.toJson(progress);

        // commit writes synchronously, so the value is stored before save returns.
        prefs.edit().putString(key, json).commit();

    }

}
