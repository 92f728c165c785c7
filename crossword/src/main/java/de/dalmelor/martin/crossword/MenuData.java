/*
 * Represents one puzzle menu entry, keyed by language, difficulty and id, and loads its user and
 * solutions progress from shared preferences. The first updateProgress call copies both values
 * from composite keys in the package-named preferences into a per-puzzle file. Later calls read
 * that file directly. The getters return the last loaded values, which are zero until
 * updateProgress runs with a non-null context.
 */
package de.dalmelor.martin.crossword;

import android.content.Context;
import android.content.SharedPreferences;

public class MenuData {
	private int id;
	private int difficulty;
	private int language;
	private int progress;
	private int secondaryprogress;

	public MenuData(int id, int dif, int lang) {
		super();
		this.id = id;
		this.difficulty = dif;
		this.language = lang;
	}

	public void updateProgress(Context ctx) {
		if (ctx != null) {
			// Example: language 1, difficulty 2 and id 5 give the file "pref_1_2_5".
			String prefName = "pref_" + language + "_" + difficulty + "_" + id;
			SharedPreferences newPrefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
			// The default of true makes a never-written per-puzzle file trigger the copy; the flag
			// is then stored as false.
			boolean needsUpdate = newPrefs.getBoolean("updatedMD", true);

			if (needsUpdate) {
				SharedPreferences oldPrefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
				progress = oldPrefs.getInt(language + "_" + difficulty + "_" + id + "_progress", 0);
				secondaryprogress = oldPrefs.getInt(language + "_" + difficulty + "_" + id + "_secondaryprogress", 0);
				newPrefs.edit().putInt("progressUser", progress).putInt("progressSolutions", secondaryprogress).putBoolean("updatedMD", false)
						.commit();
			} else {
				progress = newPrefs.getInt("progressUser", 0);
				secondaryprogress = newPrefs.getInt("progressSolutions", 0);
			}
		}
	}

	public int getID() {
		return id;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public int getLanguage() {
		return language;
	}

	public int getProgress() {
		return progress;
	}

	public int getSecondaryProgress() {
		return secondaryprogress;
	}
}
