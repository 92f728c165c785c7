/*
 * Reads one crossword from a UTF-8 text asset chosen by the index and builds an XWordImpl from it.
 * The first line gives the grid size. Each line after it, up to the end of the file or the first
 * empty line, is one entry made of six bracketed fields.
 */
package com.mh.xwordlib.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.mh.xwordlib.interfaces.XEntry;
import com.mh.xwordlib.interfaces.XWord;
import com.mh.xwordlib.interfaces.loader.XWordLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class XWordLoaderImpl implements XWordLoader {

    public static final String TAG = XWordLoaderImpl.class.getSimpleName();

    private static final String dataDir = "data";

    private AssetManager assets;

    public XWordLoaderImpl(Context context) {
        this.assets = context.getAssets();
    }

    @Override
    public XWord load(XIndex index) throws IOException {
        // Language and difficulty folders start at 1 but the id is used as it is, so language 0,
        // difficulty 1, id 5 opens data/1/2/5.
        int language = index.language() + 1;
        Integer difficulty = index.difficulty() + 1;
        Integer id = index.id();
        int[] xWordSize = new int[2];

        // Finding files in ...
        String asset = String.format("%s%s%d%s%d%s%d", dataDir, File.separator, language, File.separator, difficulty, File.separator, id);
        Log.i(TAG, "Loading Crossword : " + asset);

        // The reader closes the asset when the puzzle is read, or when reading it fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(asset), "UTF-8"))) {

            //first line is not an entry, just contains the size
            String line = reader.readLine();

            // The size line is bracketed, e.g. [10,12] gives width 10 and height 12.
            line = line.substring(1, line.length() - 1);
            String[] size = line.split(",");
            xWordSize[0] = Integer.valueOf(size[0]);
            xWordSize[1] = Integer.valueOf(size[1]);

            //the rest of the lines represent the entries;

            List<XEntry> entries = new ArrayList<XEntry>();
            // Reading stops at the first empty line, so anything after it is ignored.
            while ((line = reader.readLine()) != null && line.length() > 0) {
                entries.add(entryFromString(line));
            }

            XWordImpl xWord = new XWordImpl(index, xWordSize, entries);

            Log.i(TAG, "Done ... " + xWord.toString());

            return xWord;
        }
    }

    private XEntry entryFromString(String line) {
        // Example line [1,2][3,4][3,8][0][Q one#Q two][ANSWER]. Dropping the outer brackets and
        // splitting on ][ gives six fields. The first three are comma pairs, the fourth is a
        // number, the fifth holds question lines split on # and the sixth is the answer.
        line = line.substring(1, line.length() - 1);

        String[] fields = line.split("(\\]\\[)");
        String[] def = fields[0].split(",");
        String[] from = fields[1].split(",");
        String[] to = fields[2].split(",");
        String direction = fields[3];
        String[] question = fields[4].split("#");
        String answer = fields[5];

        // The lone number direction goes last, after the question lines and the answer.
        return new XEntryImpl(Integer.parseInt(def[0]), Integer.parseInt(def[1]), Integer.parseInt(from[0]), Integer.parseInt(from[1]), Integer.parseInt(to[0]), Integer.parseInt(to[1]), question, answer, Integer.parseInt(direction));
    }
}
