/*
 * Translates crossword ids through a JSON table stored per language and difficulty, and returns
 * the id itself when no table or entry applies. loadMapping must run before map. It reloads the
 * table only when the language or difficulty changes. The subclass reuses loadMap and map with an
 * inverted table.
 */
package com.mh.xwordlib.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class XWordMapper {

    private static final String TAG = XWordMapper.class.getSimpleName();

    private static final String dataDir = "mapping";
    private static final String fileName = "mapping.json";

    private AssetManager assets;

    /**
     * Protected so the subclass can replace it with its inverted table. Null means no table is
     * loaded.
     */
    protected Map<Integer, Integer> mapping = new HashMap<Integer, Integer>();
    private XIndex currentIndex;

    public XWordMapper(Context context) {
        this.assets = context.getAssets();
    }

    protected Map<Integer, Integer> loadMap(XIndex index) {
        // Uses the same folders from 1 as the puzzle data, so language 0, difficulty 1 reads
        // mapping/1/2/mapping.json.
        int language = index.language() + 1;
        Integer difficulty = index.difficulty() + 1;

        // Finding files in ...
        String asset = String.format("%s%s%d%s%d%s%s", dataDir, File.separator, language, File.separator, difficulty, File.separator, fileName);

        Log.i(TAG, "Load Mapping from " + asset);

        StringBuilder buf = new StringBuilder();

        try {
            InputStream json = assets.open(asset);
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;

            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
        } catch (IOException e) {
            Log.d(TAG, "File Not Found : " + asset);
        }

        // The TypeToken turns the JSON object's string keys and values into Integers, e.g. {"3":7}
        // becomes 3 to 7.
        return new Gson().fromJson(buf.toString(), new TypeToken<HashMap<Integer, Integer>>() {
        }.getType());
    }

    public boolean loadMapping(XIndex index) {
        // The id is ignored here, so every puzzle with the same language and difficulty shares one
        // table.
        if (currentIndex == null || currentIndex.language() != index.language() || currentIndex.difficulty() != index.difficulty()) {
            this.mapping = loadMap(index);
            this.currentIndex = index;
        }
        return isMappingLoaded();
    }

    public boolean isMappingLoaded() {
        return this.mapping != null;
    }

    /**
     * With the table {3: 7}, map(3) gives 7 and map(4) stays 4.
     */
    public int map(int id) {
        if (isMappingLoaded() && this.mapping.containsKey(id)) {
            return this.mapping.get(id);
        }
        return id;
    }
}
