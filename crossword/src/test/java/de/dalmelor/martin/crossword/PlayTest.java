/*
 * Plays en_1_1.dat as a user would, through the real MainActivity. Squares are tapped at their
 * window position, which is computed from the zoom view's private scale and offsets, read by
 * reflection, with 128 as the cell size, the same value FragView.getCellSize returns. Letters go
 * into the input field one at a time. Results are read back from the panel texts, toasts, dialogs
 * and the progress bar, and from a replay of the text drawn on a canvas. Leaving with back and
 * then tapping the menu cell again checks what was saved and restored.
 */
package de.dalmelor.martin.crossword;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.dalmelor.martin.zoomview.ZoomView;
import de.torvivex.kreuzwortraetsel.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

/**
 * The play screen's jobs (A5-A10, A12) on the first easy English puzzle, en_1_1.dat (5x5), through
 * the real MainActivity. Its answers: CORN (clue at 0,0, down), RATE (2,0, down), ALERT and AREA
 * (both at 3,0), ORAL (0,1, across), RARE (0,2), ENTER (0,4, across in row 3), EAT (1,4).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewToast.class)
public class PlayTest
{
	private final Context app = RuntimeEnvironment.getApplication();
	private MainActivity activity;

	/** Starts the app and opens the first puzzle of the grid. */
	private void open() throws Exception
	{
		activity = Robolectric.setupActivity(MainActivity.class);
		Launch.finishTasks();
		reopen();
	}

	private void reopen()
	{
		// Child 0 of the menu grid is puzzle 1.
		menuCell().findViewById(R.id.btnCellID).performClick();
		idle();
	}

	private View menuCell()
	{
		return ((GridView) activity.findViewById(R.id.gvItems)).getChildAt(0);
	}

	private void idle()
	{
		// Advances the main looper's clock by one second, so messages delayed by up to that much
		// also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps the middle of square x,y where the grid shows it, through the window as a finger would. */
	private void tap(int x, int y) throws Exception
	{
		Rect square = square(x, y);
		View window = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// The events go to the decor view, so they pass through the whole view tree the way a
		// finger's would. An open input panel lying over the square would therefore receive the
		// touch. Down and up come 50 ms apart at the same point.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, square.exactCenterX(), square.exactCenterY(), 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, square.exactCenterX(), square.exactCenterY(), 0));
		idle();
	}

	/** Where the zoomed and panned grid shows square x,y in the window. */
	private Rect square(int x, int y) throws Exception
	{
		View cv = activity.findViewById(R.id.cv);
		float scale = zoom(cv, "scale");
		Rect area = area(R.id.cv);
		// A square's window position is the view's origin plus the pan offset plus the column or
		// row times 128 times the scale. For example, with left 0, offsetX 10 and scale 0.5,
		// column 2 starts at 0 + 10 + 2 × 128 × 0.5 = 138 and is 64 wide.
		float left = area.left + zoom(cv, "offsetX") + x * 128 * scale, top = area.top + zoom(cv, "offsetY") + y * 128 * scale;
		return new Rect(Math.round(left), Math.round(top), Math.round(left + 128 * scale), Math.round(top + 128 * scale));
	}

	private static float zoom(View cv, String field) throws Exception
	{
		// getDeclaredField finds only fields declared in ZoomView itself, and getFloat then
		// requires cv to be a ZoomView instance.
		Field f = ZoomView.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.getFloat(cv);
	}

	/** The part of the window that a view takes. */
	private Rect area(int id)
	{
		View view = activity.findViewById(id);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	/** Whether square x,y lies wholly in the grid's area and clear of the open input panel. */
	private boolean inSight(int x, int y) throws Exception
	{
		Rect square = square(x, y);
		boolean panelOpen = activity.findViewById(R.id.viewInput).getVisibility() == View.VISIBLE;
		// A square is in sight only if it lies wholly inside the grid view and, when the panel is
		// visible, does not overlap the panel.
		return area(R.id.cv).contains(square) && !(panelOpen && Rect.intersects(area(R.id.viewInput), square));
	}

	/** Types letter after letter into the input field. */
	private void type(String letters)
	{
		// Each append is a separate edit, as if single keys were pressed one after another.
		for (char c : letters.toCharArray())
			((EditText) activity.findViewById(R.id.etInput)).append(String.valueOf(c));
		idle();
	}

	private void done()
	{
		((EditText) activity.findViewById(R.id.etInput)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	/** Clue, letter count and hint of the input panel, or "hidden". */
	private String panel()
	{
		if (activity.findViewById(R.id.viewInput).getVisibility() != View.VISIBLE)
			return "hidden";
		// The panel reads as clue, letter count and hint, for example "maize (4) CO__".
		return text(R.id.tvQuestion) + " " + text(R.id.tvLetters) + " " + text(R.id.tvHint);
	}

	private String text(int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Primary (own answers) and secondary (with revealed ones) progress of the bar. */
	private String bar(ProgressBar bar)
	{
		return bar.getProgress() + "/" + bar.getSecondaryProgress();
	}

	private ShadowCanvas draw()
	{
		View cv = activity.findViewById(R.id.cv);
		Canvas canvas = new Canvas(Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888));
		cv.draw(canvas);
		return shadowOf(canvas);
	}

	/** The letters drawn in the grid, rows split by '/', '.' where there is none. */
	private String grid()
	{
		// The fixed 5 × 5 size matches en_1_1.dat.
		char[][] rows = new char[5][5];
		for (char[] row : rows)
			Arrays.fill(row, '.');
		ShadowCanvas canvas = draw();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++)
		{
			ShadowCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(i);
			// Only one-character texts count as letters, so the longer clue texts are skipped.
			// Drawing positions are in unzoomed grid units, so dividing by 128 gives the square.
			// For example, x 192 and y 64 give row 0, column 1.
			if (text.text.length() == 1)
				rows[(int) text.y / 128][(int) text.x / 128] = text.text.charAt(0);
		}
		StringBuilder out = new StringBuilder();
		for (char[] row : rows)
			out.append(out.length() > 0 ? "/" : "").append(row);
		return out.toString();
	}

	/** Whether a square is drawn with the right or wrong answer highlight. */
	private boolean highlights()
	{
		FragView view = (FragView) activity.getSupportFragmentManager().findFragmentByTag(FragView.debugTag);
		// Both highlight drawables are reset to empty bounds before drawing, so non-empty bounds
		// afterwards mean the draw placed one of them.
		view.getBackgroundHighlightCorrect().setBounds(0, 0, 0, 0);
		view.getBackgroundHighlightWrong().setBounds(0, 0, 0, 0);
		draw();
		return !view.getBackgroundHighlightCorrect().getBounds().isEmpty() || !view.getBackgroundHighlightWrong().getBounds().isEmpty();
	}

	private void menu(int item)
	{
		shadowOf(activity).clickMenuItem(item);
		idle();
	}

	private AlertDialog dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(int button)
	{
		dialog().getButton(button).performClick();
		idle();
	}

	private void back() throws Exception
	{
		activity.onBackPressed();
		// Going back reloads the menu grid in the background, so its tasks are waited for.
		Launch.finishTasks();
	}

	private String bar()
	{
		return bar((ProgressBar) activity.findViewById(R.id.pb));
	}

	@Test
	public void tappingSelectsTypingFillsAndFullAnswersAreJudgedAndSaved() throws Exception
	{
		open();
		tap(0, 0);
		// Tapping the clue square at 0,0 opens its entry with all four letters still open.
		assertEquals("maize (4) ____", panel());
		type("CO");
		assertEquals("maize (4) CO__", panel());
		assertEquals(".C.../.O.../._.../._.../.....", grid());
		// In normal mode, filling the last squares judges the word at once: CO plus XX is wrong,
		// which closes the panel and removes the typed letters.
		type("XX");
		assertEquals(app.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
		assertEquals("hidden", panel());
		assertEquals("...../...../...../...../.....", grid());
		// a crossing square, then the clue square holding two clues, switch entries on each tap
		tap(1, 1);
		assertEquals("spoken (4) ____", panel());
		tap(1, 1);
		assertEquals("maize (4) ____", panel());
		tap(3, 0);
		assertEquals("watchful (5) _____", panel());
		tap(3, 0);
		assertEquals("region (4) ____", panel());
		// Square 1,0 is the first letter square of CORN, so tapping it opens that entry too.
		tap(1, 0);
		type("co");
		// the open panel leaves the grid an area of its own: the letters typed in row 0 are in sight
		assertEquals(".C.../.O.../._.../._.../.....", grid());
		assertTrue(inSight(1, 0));
		type("rn");
		assertEquals(app.getString(R.string.correct), ShadowToast.getTextOfLatestToast());
		// One solved answer moves both values of the bar to 12.
		assertEquals("12/12", bar());
		// typed letters fill only the open squares
		tap(0, 1);
		// ORAL shares its O with CORN, so the panel starts with O filled and the three letters
		// typed go into the open squares.
		assertEquals("spoken (4) O___", panel());
		type("RAL");
		assertEquals("25/25", bar());
		back();
		reopen();
		// After leaving and reopening, the grid shows both answers, read back from the saved
		// state.
		assertEquals(".C.../.ORAL/.R.../.N.../.....", grid());
		assertEquals("25/25", bar());
	}

	@Test
	public void solutionButtonAsksThenRevealsCountsAndCloses() throws Exception
	{
		open();
		tap(2, 0);
		activity.findViewById(R.id.btnSolution).performClick();
		assertEquals(app.getString(R.string.title_solution), shadowOf(dialog()).getTitle().toString());
		// Cancelling the solution dialog leaves the entry open and its squares empty.
		click(BUTTON_NEGATIVE);
		assertEquals("speed (4) ____", panel());
		assertEquals("...../.._../.._../.._../.._..", grid());
		activity.findViewById(R.id.btnSolution).performClick();
		click(BUTTON_POSITIVE);
		assertEquals("hidden", panel());
		assertEquals("...../..R../..A../..T../..E..", grid());
		// a revealed answer counts in the secondary bar only
		assertEquals("0/12", bar());
	}

	@Test
	public void expertModeExplainsOnceKeepsWrongAnswersWaitsForDoneClearsAndHidesHighlights() throws Exception
	{
		open();
		// The first switch to expert mode shows the explanation. Accepting it stores that the
		// explanation was seen and turns the mode on, which the checked menu item confirms.
		menu(R.id.menu_modeExpert);
		AlertDialog explanation = dialog();
		assertEquals(app.getString(R.string.modeExpert), shadowOf(explanation).getTitle().toString());
		click(BUTTON_POSITIVE);
		assertTrue(Launch.optionsMenu(activity).findItem(R.id.menu_modeExpert).isChecked());
		tap(0, 0);
		// Expert mode shows the clear button and hides the solution button, as FragView's
		// getClearEnabled and getSolutionEnabled decide.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnClear).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnSolution).getVisibility());
		type("CO");
		// Done on a partial word keeps the panel open with the typed letters.
		done();
		assertEquals("maize (4) CO__", panel());
		type("RX");
		assertEquals("maize (4) CORX", panel());
		// A full word is judged only on done. In expert mode even the wrong CORX is kept, with no
		// toast and no highlights.
		done();
		assertEquals("hidden", panel());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(".C.../.O.../.R.../.X.../.....", grid());
		assertFalse(highlights());
		// expert progress counts letter squares: 3 of 18
		assertEquals("0/16", bar());

		// Switching expert mode off brings the highlights back right away.
		menu(R.id.menu_modeExpert);
		assertTrue(highlights());
		back();
		reopen();
		// The mode switched off here was stored, so the reopened puzzle starts in normal mode.
		assertFalse(Launch.optionsMenu(activity).findItem(R.id.menu_modeExpert).isChecked());
		menu(R.id.menu_modeExpert);
		// The explanation was accepted before, so this switch shows no new dialog and the latest
		// dialog is still the explanation.
		assertSame(explanation, dialog());
		assertTrue(Launch.optionsMenu(activity).findItem(R.id.menu_modeExpert).isChecked());

		tap(0, 0);
		// After reopening, COR is restored but not the X.
		assertEquals("maize (4) COR_", panel());
		type("N");
		done();
		assertEquals("0/22", bar());
		// a right answer can be chosen again and cleared
		tap(0, 0);
		assertEquals("maize (4) CORN", panel());
		// Expert mode allows reselecting a finished entry, and the clear button empties all four
		// squares.
		activity.findViewById(R.id.btnClear).performClick();
		assertEquals("maize (4) ____", panel());
		back();
		reopen();
		// The cleared squares stay empty after the puzzle is reopened.
		assertEquals("...../...../...../...../.....", grid());
		assertTrue(Launch.optionsMenu(activity).findItem(R.id.menu_modeExpert).isChecked());
	}

	@Test
	public void deleteAsksThenClearsEveryAnswerAndTheRevealedCount() throws Exception
	{
		open();
		tap(0, 0);
		type("CORN");
		tap(2, 0);
		activity.findViewById(R.id.btnSolution).performClick();
		click(BUTTON_POSITIVE);
		// Only CORN was typed and RATE was revealed, so only the secondary value includes the
		// revealed answer.
		assertEquals("12/25", bar());
		menu(R.id.menu_recycle);
		assertEquals(app.getString(R.string.title_delete), shadowOf(dialog()).getTitle().toString());
		// Cancelling the delete dialog keeps every entry, both the typed one and the revealed one.
		click(BUTTON_NEGATIVE);
		assertEquals(".C.../.OR../.RA../.NT../..E..", grid());
		menu(R.id.menu_recycle);
		click(BUTTON_POSITIVE);
		assertEquals("...../...../...../...../.....", grid());
		// Confirming the delete empties the grid and resets both values of the bar to 0, so the
		// next right answer counts from zero again.
		assertEquals("0/0", bar());
		tap(0, 0);
		type("CORN");
		assertEquals("12/12", bar());
	}

	@Test
	public void finishingShowsTheRevealedCountThenTheRatingPrompt() throws Exception
	{
		open();
		tap(0, 0);
		type("CORN");
		tap(0, 1);
		// ORAL, then the revealed RATE, AREA, ALERT and ENTER are filled, leaving one square open.
		// RATE makes the number of solutions needed 1.
		type("RAL");
		tap(2, 0);
		activity.findViewById(R.id.btnSolution).performClick();
		click(BUTTON_POSITIVE);
		tap(3, 1);
		type("REA");
		tap(4, 0);
		type("AERT");
		tap(0, 4);
		// The latest dialog is captured before the last letter is typed, so the finish dialog can
		// be told apart from it.
		AlertDialog solution = dialog();
		type("E");
		AlertDialog finish = dialog();
		assertTrue(finish != solution && finish.isShowing());
		assertEquals(app.getString(R.string.title_finished), shadowOf(finish).getTitle().toString());
		assertEquals(app.getString(R.string.message_finished) + "\n" + app.getString(R.string.solutions_needed) + 1, shadowOf(finish).getMessage().toString());
		// The finish dialog has only an OK button. Pressing it opens a further dialog, the rating
		// prompt.
		assertFalse(finish.getButton(BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
		click(BUTTON_POSITIVE);
		assertTrue(dialog() != finish && dialog().isShowing());
	}

	@Test
	public void backAndHomeReturnToTheMenuShowingTheProgress() throws Exception
	{
		open();
		tap(0, 0);
		type("CORN");
		back();
		assertEquals(app.getString(R.string.app_name), activity.getTitle().toString());
		// The menu cell shows the saved progress as soon as back returns to the menu.
		assertEquals("12/12", bar((ProgressBar) menuCell().findViewById(R.id.pbCellProgress)));
		reopen();
		tap(0, 1);
		type("RAL");
		// The home item hides the keyboard and pops the back stack, so it returns to the menu like
		// back does.
		menu(android.R.id.home);
		Launch.finishTasks();
		assertEquals(app.getString(R.string.app_name), activity.getTitle().toString());
		assertEquals("25/25", bar((ProgressBar) menuCell().findViewById(R.id.pbCellProgress)));
	}

	@Test
	public void progressOfTheOldestFormatIsCarriedOverOnce() throws Exception
	{
		// Progress in the oldest format lives in the app's package-named preferences, under keys
		// prefixed with language, difficulty and id, such as "<n>_1_1_progress".
		String old = Arrays.asList(app.getResources().getStringArray(R.array.available_languages_short)).indexOf("en") + "_1_1_";
		app.getSharedPreferences(app.getPackageName(), 0).edit().putInt(old + "progress", 50).putInt(old + "secondaryprogress", 37).putInt(old + "solutions", 1)
				.putBoolean(old + "CORN", true).putBoolean(old + "ORAL", true).putBoolean(old + "RATE", true).putBoolean(old + "ENTER", true).commit();
		// Two runs prove the progress is carried over only once. The second run must show the same
		// state even though the old keys have changed in between.
		for (int run = 0; run < 2; run++)
		{
			activity = Robolectric.setupActivity(MainActivity.class);
			Launch.finishTasks();
			assertEquals("37/50", bar((ProgressBar) menuCell().findViewById(R.id.pbCellProgress)));
			reopen();
			assertEquals(".C.../.ORAL/.RA../ENTER/..E..", grid());
			assertEquals("37/50", bar());
			back();
			assertEquals("37/50", bar((ProgressBar) menuCell().findViewById(R.id.pbCellProgress)));
			// later changes to the old keys are not read again
			app.getSharedPreferences(app.getPackageName(), 0).edit().putInt(old + "progress", 0).putInt(old + "solutions", 0).putBoolean(old + "CORN", false).putBoolean(old + "EAT", true).commit();
		}
	}
}
