/*
 * Lists the crosswords stored as assets for one language and difficulty. It returns one index per
 * puzzle file, in ascending numeric id order. The language and difficulty of the given index
 * choose the folder, and its id is ignored.
 */
package com.mh.xwordlib.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.mh.xwordlib.interfaces.loader.XIndexLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XIndexLoaderImpl implements XIndexLoader {

    private static final String TAG = XIndexLoaderImpl.class.getSimpleName();

    private static final String dataDir = "data";

    private AssetManager assets;

    public XIndexLoaderImpl(Context context) {
        this.assets = context.getAssets();
    }

    public List<XIndex> load(XIndex index) throws IOException {

        // Asset folders are numbered from 1 while index values start at 0, so language 0 and
        // difficulty 2 read data/1/3.
        int language = index.language() + 1;
        Integer difficulty = index.difficulty() + 1;

        String dir = String.format("%s%s%d%s%d", dataDir, File.separator, language, File.separator, difficulty);

        Log.d(TAG, "Load Index from " + dir);

        // Finding files in ...
        String[] files = new String[]{};

        // A failed listing is printed and leaves the empty array, so the method then returns an
        // empty list.
        try {
            files = assets.list(dir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<String> fileNames = new ArrayList<String>(Arrays.asList(files));

        // Numeric order puts file 10 after file 9, where plain string order would put it before 2.
        Collections.sort(fileNames, new AssetComparator());

        List<XIndex> list = new ArrayList<XIndex>();
        for (String file : fileNames) {
            // Each file name must be a whole number, because any other name throws
            // NumberFormatException here.
            int id = Integer.parseInt(file);
            list.add(new XIndex(index.language(), index.difficulty(), id));
        }

        return list;
    }

    private class AssetComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            int id1 = Integer.valueOf(o1);
            int id2 = Integer.valueOf(o2);
            return id1 - id2;
        }
    }
}
