/*
 * Moves legacy per-puzzle progress from the "xdb_save" preferences file into the progress manager.
 * For each language and difficulty pair, it loads the puzzle indexes and an id mapping. It then
 * rebuilds a progress record under the mapped id for every index that still has a legacy key,
 * saves it, and deletes that key. The listener hears a fraction before each pair and 1.0 at the
 * end.
 */
package com.mh.oldversionlib.legacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mh.mainlib.ProgressListener;
import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.impl.XProgressImpl;
import com.mh.xwordlib.impl.XProgressManager;
import com.mh.xwordlib.impl.XWordMapper;
import com.mh.xwordlib.interfaces.loader.XIndexLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class handling the conversion of the old cache to the new one
 */
public class CacheConversion {

	public static final String SAVESTRING = "xdb_save";

	private static final String TAG = "CacheConversion";

	private SharedPreferences prefs;

	private XProgressManager progressManager;

	private XWordMapper mapper;

	private XIndexLoader indexLoader;

	public CacheConversion(XProgressManager progressManager,
			XIndexLoader indexLoader, XWordMapper mapper, Context context) {
		super();
		this.progressManager = progressManager;
		this.indexLoader = indexLoader;
		this.mapper = mapper;
		this.prefs = context.getSharedPreferences(SAVESTRING,
				Context.MODE_PRIVATE);
	}

	/**
	 * With 2 languages and 3 difficulties, max is 6 and the reports are 0, 1/6 … 5/6, then 1.0.
	 * Empty arrays skip the loop, so only 1.0 is reported and nothing is divided by zero. The
	 * per-pair result is ignored.
	 */
	public void convert(int[] languages, int[] difficulties,
			ProgressListener listener) throws IOException {
		int max = languages.length * difficulties.length;
		int i = 0;
		for (int language : languages) {
			for (int difficulty : difficulties) {
				listener.onProgress((float) i / (float) max);
				i++;
				convert(language, difficulty);
			}
		}
		listener.onProgress(1.0f);
	}

	/**
	 * Returns false when no mapping exists for the pair, leaving its legacy keys in place, and
	 * true otherwise.
	 */
	private boolean convert(int language, int difficulty) throws IOException {
		Log.d(TAG, "Trying To Convert L : " + language + "/D : " + difficulty);
		XIndex query = new XIndex(language, difficulty);
		List<XIndex> indexes = indexLoader.load(query);
		Log.d(TAG, "Found Indizes : " + indexes.size());
		if (!mapper.loadMapping(query)) {
			// no mapping found
			return false;
		} else {
			for (XIndex nonMappedIndex : indexes) {
				// For index (0, 0, 5) the legacy key is "0:1:5".
				String nonConvertedKey = String.format("%d:%d:%d",
						nonMappedIndex.language(),
						nonMappedIndex.difficulty() + 1, // Old Difficulty was
						// one-based
						nonMappedIndex.id());
				if (prefs.contains(nonConvertedKey)) {
					Log.d(TAG, "Found Key in Prefs : " + nonConvertedKey);
					String value = prefs.getString(nonConvertedKey, null);
					Log.d(TAG, "Found Value for Key : " + value);
					// Only the id is remapped; language and difficulty carry over unchanged.
					int mappedId = mapper.map(nonMappedIndex.id());
					Crossword.UserData userData = Crossword.UserData
							.fromJson(value);
					XIndex mappedIndex = new XIndex(nonMappedIndex.language(),
							nonMappedIndex.difficulty(), mappedId);
					Log.d(TAG, "Mapping Index from "
							+ nonMappedIndex.toString() + " to "
							+ mappedIndex.toString());
					XProgressImpl newProgress = new XProgressImpl(mappedIndex,
							userData.solutionsNeeded, userData.progress,
							new ArrayList<String>(Arrays
									.asList(userData.entries)), true, false,
							false);
					// If saving throws, the method exits before the removal below, so the legacy
					// key stays.
					progressManager.save(newProgress);
					// remove key
					prefs.edit().remove(nonConvertedKey).commit();
				}
			}
		}
		return true;
	}
}
