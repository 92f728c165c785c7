/*
 * Checks the menu screen's jobs through the real MainActivity. Each test starts the activity
 * through a controller, so that it can later pause, stop and destroy it and start a fresh one to
 * prove a choice was stored. Launch.finishTasks is called after every action that reloads the grid
 * in the background. assertGrid derives the expected puzzle list from the asset file names, then
 * compares it with the adapter's items and the cell views it builds. Preference files are written
 * directly, using the same key formats the app reads, to set up each starting state.
 */
package de.dalmelor.martin.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import de.torvivex.kreuzwortraetsel.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The menu screen's jobs (A1 start, A2 difficulty, A3 language, A4 open a puzzle, A11 remove ads)
 * through the real MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;

	private MainActivity start() throws Exception
	{
		// setup() takes the activity through create, start and resume. The controller is kept in a
		// field so tests can end this instance and call start again.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		Launch.finishTasks();
		return controller.get();
	}

	private String[] array(int id)
	{
		return app.getResources().getStringArray(id);
	}

	private int language(String shortName)
	{
		// The position in the short-name array is the language number used in preference keys and
		// in MenuData. A name that is not in the array gives -1.
		return Arrays.asList(array(R.array.available_languages_short)).indexOf(shortName);
	}

	private GridView grid(MainActivity activity)
	{
		return (GridView) activity.findViewById(R.id.gvItems);
	}

	private MenuItem item(MainActivity activity, int id)
	{
		return Launch.optionsMenu(activity).findItem(id);
	}

	/** Checks the grid lists puzzles 1.. of the asset files for the language and difficulty. */
	private void assertGrid(MainActivity activity, String shortName, int difficulty, int background) throws Exception
	{
		int count = 0;
		// Counts consecutive files starting at 1 and stops at the first gap. For example,
		// en_1_1.dat and en_1_2.dat present with en_1_3.dat absent give a count of 2.
		while (Arrays.asList(app.getAssets().list("")).contains(shortName + "_" + difficulty + "_" + (count + 1) + ".dat"))
			count++;
		GridView grid = grid(activity);
		assertTrue(count > 0);
		// Uses the adapter's count rather than the grid's children, so cells that are not laid out
		// are checked too.
		assertEquals(count, grid.getAdapter().getCount());
		for (int i = 0; i < count; i++)
		{
			MenuData data = (MenuData) grid.getAdapter().getItem(i);
			assertEquals(i + 1, data.getID());
			assertEquals(language(shortName), data.getLanguage());
			// Passing a null convertView makes the adapter build a new cell for each position.
			Button button = (Button) grid.getAdapter().getView(i, null, grid).findViewById(R.id.btnCellID);
			assertEquals(String.valueOf(i + 1), button.getText().toString());
			// The button background marks the difficulty: green for 1, yellow for 2 and red for 3,
			// as the tests below expect.
			assertEquals(background, shadowOf(button.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void startShowsTheMenuForTheSystemLanguage() throws Exception
	{
		// Seeds the progress file of English easy puzzle 2, in the same
		// pref_<language>_<difficulty>_<id> format that FragView.onSave writes.
		app.getSharedPreferences("pref_" + language("en") + "_1_2", 0).edit().putBoolean("updatedMD", false).putInt("progressUser", 50).putInt("progressSolutions", 25).commit();
		MainActivity activity = start();
		assertEquals(app.getString(R.string.app_name), activity.getTitle().toString());
		String[] difficulties = array(R.array.difficulties);
		assertEquals(difficulties[0], ((Button) activity.findViewById(R.id.btnEasy)).getText().toString());
		assertEquals(difficulties[1], ((Button) activity.findViewById(R.id.btnMedium)).getText().toString());
		assertEquals(difficulties[2], ((Button) activity.findViewById(R.id.btnDifficult)).getText().toString());
		assertEquals(array(R.array.available_languages)[language("en")], item(activity, R.id.menu_language).getTitle().toString());
		assertGrid(activity, "en", 1, R.drawable.background_button_green);
		// Child 1 is puzzle 2. Its bar must show progressSolutions as the primary value and
		// progressUser as the secondary value.
		ProgressBar bar = (ProgressBar) grid(activity).getChildAt(1).findViewById(R.id.pbCellProgress);
		assertEquals(25, bar.getProgress());
		assertEquals(50, bar.getSecondaryProgress());
	}

	@Test
	public void startLanguageComesFromPrefsElseFromLocaleElseTheFirst() throws Exception
	{
		// The default locale is global to the JVM, so it is restored in finally to keep it from
		// leaking into other tests.
		Locale locale = Locale.getDefault();
		try
		{
			Locale.setDefault(Locale.GERMAN);
			// A stored language must win over the German locale.
			app.getSharedPreferences(app.getPackageName(), 0).edit().putInt(FragMenu.PREF_CURRENT_LANGUAGE, language("en")).commit();
			assertGrid(start(), "en", 1, R.drawable.background_button_green);
			// Clearing the app's preferences removes the stored language, so the next start must
			// follow the German locale.
			app.getSharedPreferences(app.getPackageName(), 0).edit().clear().commit();
			assertGrid(start(), "de", 1, R.drawable.background_button_green);
			app.getSharedPreferences(app.getPackageName(), 0).edit().clear().commit();
			// For a locale whose short name is not in the list, the start is expected to fall back
			// to FragMenu.FALLBACK_LANGUAGE.
			Locale.setDefault(Locale.JAPANESE);
			assertGrid(start(), array(R.array.available_languages_short)[FragMenu.FALLBACK_LANGUAGE], 1, R.drawable.background_button_green);
		}
		finally
		{
			Locale.setDefault(locale);
		}
	}

	@Test
	public void difficultyButtonsReloadAndTheChoiceIsKept() throws Exception
	{
		MainActivity activity = start();
		// Each click starts a background reload, which finishTasks waits for before the grid is
		// checked.
		activity.findViewById(R.id.btnDifficult).performClick();
		Launch.finishTasks();
		assertGrid(activity, "en", 3, R.drawable.background_button_red);
		activity.findViewById(R.id.btnMedium).performClick();
		Launch.finishTasks();
		assertGrid(activity, "en", 2, R.drawable.background_button_yellow);
		// The destroyed activity and the fresh start in the next step check that the medium choice
		// was stored, not only held in memory.
		controller.pause().stop().destroy();
		assertGrid(start(), "en", 2, R.drawable.background_button_yellow);
	}

	/** A reload still running when the user leaves the menu ends instead of spinning on. */
	@Test
	public void aReloadThatOutlivesTheMenuEnds() throws Exception
	{
		MainActivity activity = start();
		List<Runnable> held = new ArrayList<Runnable>();
		// The executor override collects the reload task's runnable instead of running it, so the
		// reload is queued but has not started when the menu is torn down.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		activity.findViewById(R.id.btnMedium).performClick();
		controller.pause().stop().destroy();
		// The held load runs on a daemon thread, so a load that never ends cannot keep the JVM
		// alive. Five seconds after the join begins, a thread that is still alive fails the test.
		Thread load = new Thread(held.get(0));
		load.setDaemon(true);
		load.start();
		load.join(5000);
		assertFalse(load.isAlive());
	}

	@Test
	public void storedDifficultyBeyondTheLastIsHard() throws Exception
	{
		// A stored difficulty of 7 lies past the three buttons and must open the hard grid with
		// the red background.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putInt(FragMenu.PREF_CURRENT_DIFFICULTY, 7).commit();
		assertGrid(start(), "en", 3, R.drawable.background_button_red);
	}

	@Test
	public void languageDialogSwitchesAndReloads() throws Exception
	{
		MainActivity activity = start();
		String[] languages = array(R.array.available_languages);
		int de = language("de");
		shadowOf(activity).clickMenuItem(R.id.menu_language);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Object before = grid(activity).getAdapter().getItem(0);
		// Choosing the language already in use passes its index as both position and id.
		// assertSame shows the adapter still holds the same item object, so nothing was reloaded.
		dialog.getListView().performItemClick(null, language("en"), language("en"));
		Launch.finishTasks();
		assertSame(before, grid(activity).getAdapter().getItem(0));

		shadowOf(activity).clickMenuItem(R.id.menu_language);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, de, de);
		Launch.finishTasks();
		assertGrid(activity, "de", 1, R.drawable.background_button_green);
		// After the switch, the menu item's title shows the current language's full name.
		assertEquals(languages[de], item(activity, R.id.menu_language).getTitle().toString());
		controller.pause().stop().destroy();
		assertGrid(start(), "de", 1, R.drawable.background_button_green);
	}

	@Test
	public void tappingAPuzzleOpensItsGrid() throws Exception
	{
		MainActivity activity = start();
		activity.findViewById(R.id.btnMedium).performClick();
		Launch.finishTasks();
		// Child 1 of the medium grid is puzzle 2. The expected title follows FragView's "language
		// - id - difficulty" format, and difficulties[1] is the name for difficulty 2.
		grid(activity).getChildAt(1).findViewById(R.id.btnCellID).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(array(R.array.available_languages)[language("en")] + " - 2 - " + array(R.array.difficulties)[1], activity.getTitle().toString());

		// every clue line of the puzzle file is drawn, and one arrow per clue
		List<String> expected = new ArrayList<String>();
		// The first line of the puzzle file is skipped. Each following line up to the first empty
		// one is a clue. Part 0 of its parsed fields, split on '#', gives the pieces of text
		// expected to be drawn.
		BufferedReader in = new BufferedReader(new InputStreamReader(app.getAssets().open("en_2_2.dat"), "UTF-8"));
		in.readLine();
		int clues = 0;
		for (String line; (line = in.readLine()) != null && line.length() > 0; clues++)
			expected.addAll(Arrays.asList(CrossData.parseInputString(line, 4, false)[0].split("#")));
		View cv = activity.findViewById(R.id.cv);
		// A positive width shows the grid view was laid out, which the bitmap below needs.
		assertTrue(cv.getWidth() > 0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888));
		cv.draw(canvas);
		List<String> drawn = new ArrayList<String>();
		// Every drawText call is collected. Both lists are sorted, so they are compared as
		// multisets without regard to order; equality also requires that the empty answer squares
		// draw no text.
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++)
			drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		Collections.sort(expected);
		Collections.sort(drawn);
		assertEquals(expected, drawn);
		// One path is drawn per clue, which is how the arrows are counted.
		assertEquals(clues, shadowOf(canvas).getPathPaintHistoryCount());
	}

	@Test
	public void removeAdsAnswersUnpaidSoTheAdsStay() throws Exception
	{
		MainActivity activity = start();
		assertTrue(item(activity, R.id.menu_remove_ads).isVisible());
		// The remove-ads item is sent through onMenuItemSelected, the same way a tap on the
		// options panel would be.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(activity, R.id.menu_remove_ads));
		assertTrue(ShadowToast.getTextOfLatestToast() != null);
		assertTrue(item(activity, R.id.menu_remove_ads).isVisible());
		ViewGroup ads = (ViewGroup) activity.findViewById(R.id.rlAds);
		assertEquals(1, ads.getChildCount());
		// The ad container must still hold its one child and its height must differ from 1.
		assertNotEquals(1, ads.getLayoutParams().height);
	}
}
