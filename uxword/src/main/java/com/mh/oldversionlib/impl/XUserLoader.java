/*
 * Loads the user settings from the preferences file named after the app package. If the current
 * JSON entry exists, it is deserialized and returned as is. Otherwise a new settings object is
 * built. Its language, difficulty, puzzle id and expert flag come from the legacy XUser record if
 * one is stored, and that record is then deleted. Without a legacy record, the language comes from
 * the device locale.
 */
package com.mh.oldversionlib.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mh.oldversionlib.legacy.XUser;
import com.mh.xwordlib.R;
import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.impl.XUserSettingsImpl;
import com.mh.xwordlib.interfaces.XUserSettings;
import com.mh.xwordlib.interfaces.loader.SyncLoader;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The File used to load the user save file. Uses the old savestring field in
 * the preferences and converts it to the new one. Deletes the old Save String
 * and commits changes.
 */
public class XUserLoader implements SyncLoader<Context, XUserSettings> {

	private static final String PREF_USERSETTINGS = "pref_user";

	private static final Gson GSON = new GsonBuilder()
			.excludeFieldsWithoutExposeAnnotation().create();

	@Override
	public XUserSettings load(Context context) throws IOException {
		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		if (preferences.contains(PREF_USERSETTINGS)) {
			String save = preferences.getString(PREF_USERSETTINGS,
					null);
			return GSON.fromJson(save, XUserSettingsImpl.class);
		} else {
			// Falls back to language index 1 when the device language is not in the available
			// list.
			int defaultLanguage = getUserLocaleIndex(context, 1);
			Log.d("User language", "" + defaultLanguage);
			XUserSettings result= XUserSettingsImpl.NORMAL;
			XIndex index = new XIndex(defaultLanguage, 0, 0);
			XIndex current = new XIndex(defaultLanguage, 0, 0);
			if (preferences.contains(XUser.SAVESTRING)) {
				String save = preferences.getString(XUser.SAVESTRING, null);
				XUser oldUser = GSON.fromJson(save, XUser.class);
				int language = oldUser.language;
				Log.d("User legacy language", "" + language);
				// The legacy difficulty is one above the value used here, so a stored 1 becomes 0.
				// The id is also lowered by one and clamped at zero: 5 becomes 4, and the default
				// -1 becomes 0.
				int difficulty = oldUser.difficulty - 1;
				int id = Math.max(0, oldUser.id - 1);
				index = new XIndex(language, difficulty, id);
				current = new XIndex(language, difficulty, id);
				result=oldUser.expertMode ? XUserSettingsImpl.EXPERT
						: XUserSettingsImpl.NORMAL;
				// Delete Old Save
				preferences.edit().remove(XUser.SAVESTRING).commit();
			}
			// Copies the flags into a new instance, so the index setters below act on it and not
			// on the shared NORMAL or EXPERT object.
			result=new XUserSettingsImpl(result.solutionAllowFalseInput(), result.inputNeedConfirmation(), 
					result.inputNeedFullWord(), result.solutionShouldShowState(), result.selectionAllowSingleLetter(), result.shouldHideKeyboard());
			result.setRecentPreviewIndex(index);
			result.setRecentXWordIndex(current);
			return result;
		}
	}

	/**
	 * Returns the position of the device language code in available_languages_short, or
	 * defaultIndex when the code is absent. For example, "fr" at position 2 gives 2.
	 */
	protected int getUserLocaleIndex(Context context, int defaultIndex) {
		List<String> shortStrings = Arrays.asList(context.getResources()
				.getStringArray(R.array.available_languages_short));
		String lang = Locale.getDefault().getLanguage().toLowerCase();
		Log.d("Default Language", lang);
		int index = shortStrings.indexOf(lang);
		Log.d("Language Index", "" + index);
		return index != -1 ? index : defaultIndex;
	}

}
