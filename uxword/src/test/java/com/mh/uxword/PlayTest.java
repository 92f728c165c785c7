package com.mh.uxword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mh.mainlib.DialogFactory;
import com.mh.mainlib.views.cells.DoubleQuestionCell;
import com.mh.mainlib.views.cells.QuestionCell;
import com.mh.mainlib.views.cells.XWordCell;
import com.mh.oldversionlib.R;
import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.impl.XProgressCounterImpl;
import com.mh.xwordlib.impl.XProgressImpl;
import com.mh.xwordlib.impl.XProgressManager;
import com.mh.xwordlib.impl.XWordLoaderImpl;
import com.mh.xwordlib.interfaces.XCellDrawInfo;
import com.mh.xwordlib.interfaces.XCellState;
import com.mh.xwordlib.interfaces.XWord;
import com.mh.xwordlib.interfaces.XWordDrawInfo;
import com.mh.xwordlib.views.zoomview.ZoomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import de.torvivex.rating.Rating;
import de.torvivex.utilslib.market.Market;

/**
 * The play screen (B4-B7) on the first English easy puzzle, whose solution is
 * #C##A/#ORAL/#RARE/ENTER/##EAT ('#' a clue square): CORN, RATE, ALERT and AREA run down from
 * the clues in row 0, ORAL and RARE across, ENTER across from the clue below it, EAT across.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private static final String EMPTY = "#_##_/#____/#____/_____/##___";

    /** Opens the first puzzle of the previews (English, easy). */
    static MainActivity open(MainActivity a) {
        ((RecyclerView) a.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.btn).performClick();
        Launch.settle();
        return a;
    }

    static MainActivity restartAndOpen(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
        return open(Launch.start().get());
    }

    private static XCellDrawInfo[][] cells(MainActivity a) throws Exception {
        View grid = a.findViewById(R.id.xview);
        return ((XWordDrawInfo) Launch.field(grid, grid.getClass(), "drawInfo")).getCells();
    }

    /** Taps, or holds, the grid view where it shows the middle of square (x, y). */
    static void tap(MainActivity a, int x, int y, boolean hold) throws Exception {
        View grid = a.findViewById(R.id.xview);
        // A draw records the part of the content in sight, through which the view maps touches.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect seen = (Rect) Launch.field(grid, ZoomView.class, "clipBounds");
        RectF square = (RectF) cells(a)[x][y];
        float px = (square.centerX() - seen.left) * grid.getWidth() / seen.width();
        float py = (square.centerY() - seen.top) * grid.getHeight() / seen.height();
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        if (hold) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, px, py, 0));
        Launch.settle();
    }

    static void tap(MainActivity a, int x, int y) throws Exception {
        tap(a, x, y, false);
    }

    /** The background of square (x, y), or of its upper half where it holds two clues. */
    static int background(MainActivity a, int x, int y, boolean upper) throws Exception {
        Object cell = upper ? Launch.field(cells(a)[x][y], DoubleQuestionCell.class, "first") : cells(a)[x][y];
        XCellState state = ((XCellState[]) Launch.field(cell, XWordCell.class, "cellStates"))[0];
        return ((ShadowDrawable) Shadow.extract(state.drawableBackground())).getCreatedFromResId();
    }

    /** Types letter by letter into the input field. */
    static void type(MainActivity a, String letters) {
        for (char c : letters.toCharArray()) ((EditText) a.findViewById(R.id.etInput)).append(String.valueOf(c));
        Launch.settle();
    }

    static void done(MainActivity a) {
        ((EditText) a.findViewById(R.id.etInput)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        Launch.settle();
    }

    /** The grid row by row: '#' a clue square, '_' an empty letter square. */
    static String grid(MainActivity a) throws Exception {
        XCellDrawInfo[][] cells = cells(a);
        StringBuilder s = new StringBuilder();
        for (int y = 0; y < cells[0].length; y++) {
            s.append(y == 0 ? "" : "/");
            for (XCellDrawInfo[] column : cells) s.append(column[y] instanceof QuestionCell ? "#" : column[y].toString());
        }
        return s.toString();
    }

    /**
     * What a text switcher of the input shows, letters spaced by no-break spaces read as spaces
     * (Robolectric's switcher shadow lets setText always write the second view).
     */
    static String shown(MainActivity a, int id) {
        return ((TextView) ((TextSwitcher) a.findViewById(id)).getNextView()).getText().toString().replace('\u00A0', ' ');
    }

    /** The latest toast, and the grid after it. */
    static void assertJudged(MainActivity a, String toast, String grid) throws Exception {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(grid, grid(a));
    }

    static boolean inputShown(MainActivity a) {
        return a.findViewById(R.id.xinput).getVisibility() == View.VISIBLE;
    }

    /** The progress bar: right answers, and right answers without help, in percent. */
    static float[] progress(MainActivity a) throws Exception {
        View bar = a.findViewById(R.id.xprogress);
        return new float[]{Launch.field(bar, "progress"), Launch.field(bar, "secondaryProgress")};
    }

    /** The action bar's options menu as AppCompat built it. */
    static Menu menu(MainActivity a) {
        return ((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    static void menuClick(MainActivity a, int id) {
        menu(a).performIdentifierAction(id, 0);
        Launch.settle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        Launch.settle();
    }

    /** B4: a square opens its entry, again the crossing one; letters show, a full word is judged and saved. */
    @Test
    public void tappedEntryTakesWordsAndKeepsRightOnes() throws Exception {
        ActivityController<MainActivity> controller = Launch.start();
        MainActivity a = open(controller.get());
        tap(a, 1, 1);
        assertTrue(inputShown(a));
        assertEquals("maize", shown(a, R.id.txtQuestion));
        assertEquals("(4)", shown(a, R.id.txtLetterCount));
        assertEquals("_ _ _ _", shown(a, R.id.txtAnswer));
        tap(a, 1, 1);
        assertEquals("spoken", shown(a, R.id.txtQuestion));
        type(a, "OR");
        assertEquals("#_##_/#OR__/#____/_____/##___", grid(a));
        type(a, "EL");
        assertJudged(a, "Wrong!", EMPTY);

        tap(a, 1, 0);
        type(a, "CORN");
        assertEquals("Correct!", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new float[]{12.5f, 12.5f}, progress(a), 0.01f);
        tap(a, 1, 1);
        assertEquals("O _ _ _", shown(a, R.id.txtAnswer));
        // Again on the crossing square: the solved CORN is not reopened, and what is typed goes nowhere.
        tap(a, 1, 1);
        assertFalse(inputShown(a));
        type(a, "RAL");
        assertEquals(2, ShadowToast.shownToastCount());
        tap(a, 1, 1);
        type(a, "RAL");
        assertEquals("Correct!", ShadowToast.getTextOfLatestToast());

        a = restartAndOpen(controller);
        assertEquals("#C##_/#ORAL/#R___/_N___/##___", grid(a));
        assertArrayEquals(new float[]{25f, 25f}, progress(a), 0.01f);
    }

    /** Turning the device on the play screen brings back the grid, with the loading overlay gone. */
    @Test
    public void turningTheDeviceKeepsThePlayScreen() throws Exception {
        ActivityController<MainActivity> controller = Launch.start();
        tap(open(controller.get()), 1, 0);
        type(controller.get(), "CORN");
        MainActivity a = controller.recreate().get();
        Launch.settle();
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.loadingProgress).getVisibility());
        assertEquals("#C##_/#O___/#R___/_N___/##___", grid(a));
    }

    /** With confirmation only Done judges; a wrong word is kept where false input is allowed. */
    @Test
    public void confirmationAndFalseInputDecideJudgingAndSaving() throws Exception {
        MainActivity a = open(Launch.start().get());
        menuClick(a, R.id.action_mode_need_enter_confirmation);
        tap(a, 2, 0);
        type(a, "RATX");
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("#_##_/#_R__/#_A__/__T__/##X__", grid(a));
        done(a);
        assertJudged(a, "Wrong!", EMPTY);
        tap(a, 2, 0);
        type(a, "RATE");
        done(a);
        assertEquals("Correct!", ShadowToast.getTextOfLatestToast());

        menuClick(a, R.id.action_mode_expert);
        tap(a, 1, 0);
        type(a, "CORX");
        done(a);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("#C##_/#OR__/#RA__/_XT__/##E__", grid(a));
        assertArrayEquals(new float[]{12.5f, 12.5f}, progress(a), 0.01f);
        assertEquals("CORX", new XProgressManager(a).load(new XIndex(1, 0, 1)).entryAt(0));
    }

    /** Single letters: a letter square takes one letter, judged on its own; a clue square still opens its entry. */
    @Test
    public void singleLetterSelectionTakesOneLetter() throws Exception {
        MainActivity a = open(Launch.start().get());
        menuClick(a, R.id.action_mode_allow_single_selection);
        tap(a, 4, 1);
        assertEquals(a.getString(R.string.singleLetter), shown(a, R.id.txtQuestion));
        assertEquals("(1)", shown(a, R.id.txtLetterCount));
        assertEquals(View.GONE, a.findViewById(R.id.btnSolution).getVisibility());
        type(a, "X");
        assertJudged(a, "Wrong!", EMPTY);
        tap(a, 4, 1);
        type(a, "L");
        assertJudged(a, "Correct!", "#_##_/#___L/#____/_____/##___");
        assertEquals("_L___", new XProgressManager(a).load(new XIndex(1, 0, 1)).entryAt(2));

        tap(a, 3, 0);
        assertEquals("watchful", shown(a, R.id.txtQuestion));
        assertEquals("_ L _ _ _", shown(a, R.id.txtAnswer));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnSolution).getVisibility());
    }

    /** B5: solution, delete and delete all each ask first. */
    @Test
    public void solutionAndDeletesAskFirst() throws Exception {
        MainActivity a = open(Launch.start().get());
        tap(a, 2, 0);
        a.findViewById(R.id.btnSolution).performClick();
        assertEquals(a.getString(R.string.message_solution), message());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(EMPTY, grid(a));
        a.findViewById(R.id.btnSolution).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("#_##_/#_R__/#_A__/__T__/##E__", grid(a));
        assertArrayEquals(new float[]{12.5f, 0f}, progress(a), 0.01f);

        // The delete button, on a wrong word that expert mode kept.
        menuClick(a, R.id.action_mode_expert);
        tap(a, 4, 0);
        type(a, "ALERX");
        done(a);
        tap(a, 4, 0);
        a.findViewById(R.id.btnDelete).performClick();
        assertEquals(a.getString(R.string.message_delete), message());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("#_##_/#_R__/#_A__/__T__/##E__", grid(a));

        tap(a, 0, 0, true);
        assertEquals(a.getString(R.string.message_delete_all), message());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("#_##_/#_R__/#_A__/__T__/##E__", grid(a));
        menuClick(a, R.id.action_delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(EMPTY, grid(a));
        assertArrayEquals(new float[]{0f, 0f}, progress(a), 0.01f);
    }

    private static void assertModes(MainActivity a, String title, boolean... switches) {
        Menu menu = menu(a);
        assertEquals(title, menu.findItem(R.id.action_modes).getTitle().toString());
        int[] ids = {R.id.action_mode_allow_false_input, R.id.action_mode_allow_single_selection,
                R.id.action_mode_need_enter_confirmation, R.id.action_mode_need_full_word,
                R.id.action_mode_show_solution_state, R.id.action_mode_hide_keyboard};
        for (int i = 0; i < ids.length; i++) assertEquals(title + " " + i, switches[i], menu.findItem(ids[i]).isChecked());
    }

    /** B6: presets set all six switches, each switch toggles one, the title and checks follow and stay. */
    @Test
    public void modesMenuShowsAndKeepsTheSettings() throws Exception {
        ActivityController<MainActivity> controller = Launch.start();
        MainActivity a = open(controller.get());
        assertModes(a, "Mode: Normal", false, false, false, false, true, true);
        assertTrue(menu(a).findItem(R.id.action_mode_normal).isChecked());
        menuClick(a, R.id.action_mode_expert);
        assertModes(a, "Mode: Expert", true, false, true, false, false, true);
        assertTrue(menu(a).findItem(R.id.action_mode_expert).isChecked());
        menuClick(a, R.id.action_mode_need_full_word);
        menuClick(a, R.id.action_mode_allow_single_selection);
        assertModes(a, "Mode: Custom", true, true, true, true, false, true);
        assertTrue(menu(a).findItem(R.id.action_mode_custom).isChecked());

        a = restartAndOpen(controller);
        assertModes(a, "Mode: Custom", true, true, true, true, false, true);
        menuClick(a, R.id.action_mode_allow_false_input);
        menuClick(a, R.id.action_mode_need_enter_confirmation);
        menuClick(a, R.id.action_mode_show_solution_state);
        menuClick(a, R.id.action_mode_hide_keyboard);
        assertModes(a, "Mode: Custom", false, true, false, true, true, false);
        menuClick(a, R.id.action_mode_normal);
        assertModes(a, "Mode: Normal", false, false, false, false, true, true);
    }

    /** B7: the last right word brings the finish dialog, its OK the rating dialog, which "rate" ends. */
    @Test
    public void finishingShowsFinishThenRatingDialog() throws Exception {
        MainActivity a = open(Launch.start().get());
        int[][] squares = {{1, 0}, {2, 0}, {3, 0}, {3, 0}, {0, 4}};
        String[] words = {"CORN", "RATE", "ALERT", "AREA", "E"};
        for (int i = 0; i < words.length; i++) {
            tap(a, squares[i][0], squares[i][1]);
            type(a, words[i]);
            if (i == 2) {
                // ALERT is right, AREA not yet: each half of their clue square shows its own.
                assertEquals(R.drawable.bg_correct_answer, background(a, 3, 0, true));
                assertEquals(R.drawable.bg_question, background(a, 3, 0, false));
            }
        }
        assertEquals("#C##A/#ORAL/#RARE/ENTER/##EAT", grid(a));
        assertEquals(a.getString(R.string.message_finished), message());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.rate_message), message());
        assertEquals("Later", dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity shadow = Shadow.extract(a);
        assertNotNull(shadow.getNextStartedActivity());
        assertTrue(new Rating(Market.GOOGLE).isRated(a));

        // Opened again, the solved puzzle shows its finish dialog; rated, no rating dialog follows.
        a.onBackPressed();
        Launch.settle();
        open(a);
        AlertDialog finish = dialog();
        assertEquals(a.getString(R.string.message_finished), message());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertSame(finish, dialog());
    }

    /** "Later" leaves the rating question for next time, "no" ends it without the market. */
    @Test
    public void ratingDialogLaterKeepsAskingNoStops() throws Exception {
        MainActivity a = Launch.start().get();
        Rating rating = new Rating(Market.GOOGLE);
        DialogFactory.getRatingDialog(a, rating).show();
        answer(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(rating.isRated(a));
        DialogFactory.getRatingDialog(a, rating).show();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(rating.isRated(a));
        assertNull(((ShadowActivity) Shadow.extract(a)).getNextStartedActivity());
    }

    /** Progress: the share of right answers (any case), and of those less the solutions used. */
    @Test
    public void progressCountsRightAnswersLessSolutionsUsed() throws Exception {
        XWord word = new XWordLoaderImpl(RuntimeEnvironment.getApplication()).load(new XIndex(1, 0, 1));
        XProgressImpl progress = new XProgressImpl(word.index(), 1, null,
                Arrays.asList("corn", "RATE", "ALERX", "ARE_", "", "RARE", "ENTER", "EAT"), true, false, false);
        assertArrayEquals(new float[]{5 / 8f, 4 / 8f}, new XProgressCounterImpl().getProgress(word, progress), 0.0001f);
    }
}
