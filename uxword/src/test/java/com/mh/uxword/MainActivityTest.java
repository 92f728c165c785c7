/*
 * Robolectric tests of MainActivity, driven through its views. They cover the loading overlay and
 * preview grid on start, difficulty and language changes and how they persist, held and recreated
 * loads, and opening and leaving a puzzle's play screen. Each test starts the activity through
 * Launch, so AsyncTasks run inline unless a test swaps the executor. settle follows each action so
 * queued work and animations finish before the asserts.
 */
package com.mh.uxword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.mh.mainlib.views.cells.QuestionCell;
import com.mh.oldversionlib.R;
import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.impl.XProgressManager;
import com.mh.xwordlib.interfaces.XCellDrawInfo;
import com.mh.xwordlib.interfaces.XWordDrawInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads the numbered button of the recycler's i-th laid-out child, so it works only for items
     * already on screen.
     */
    private static Button puzzleButton(MainActivity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.recycler)).getChildAt(i).findViewById(R.id.btn);
    }

    /** B1: the overlay counts up and fades, then difficulties, languages and numbered puzzles show. */
    @Test
    public void startShowsLoadingThenPreviews() {
        List<String> shown = new ArrayList<>();
        MainActivity a = Launch.startWatchingOverlay(shown).get();

        // The watcher records every text change after create, so the first is 0% and the last
        // 100%. 50% is only checked to appear somewhere in between.
        assertEquals("0%", shown.get(0));
        assertTrue(shown.toString(), shown.contains("50%"));
        assertEquals("100%", shown.get(shown.size() - 1));
        assertEquals(View.GONE, a.findViewById(R.id.loadingProgress).getVisibility());
        assertEquals("Easy", ((Button) a.findViewById(R.id.btnEasy)).getText().toString());
        assertEquals("Hard", ((Button) a.findViewById(R.id.btnDifficult)).getText().toString());
        Spinner spinner = a.findViewById(R.id.spinner);
        // Two languages, with English selected on a first start. Puzzle buttons are numbered from
        // 1, not 0.
        assertEquals(2, spinner.getCount());
        assertEquals("English", spinner.getSelectedItem());
        assertEquals("1", puzzleButton(a, 0).getText().toString());
        assertEquals("2", puzzleButton(a, 1).getText().toString());
        ShadowDrawable background = Shadow.extract(puzzleButton(a, 0).getBackground());
        assertEquals(R.drawable.button_easy_background, background.getCreatedFromResId());
    }

    /** B2: another difficulty or language loads that set, the same one reloads nothing, a restart keeps it. */
    @Test
    public void difficultyAndLanguageReloadAndAreKept() {
        ActivityController<MainActivity> controller = Launch.start();
        MainActivity a = controller.get();
        RecyclerView recycler = a.findViewById(R.id.recycler);
        RecyclerView.Adapter easy = recycler.getAdapter();

        // Clicking the difficulty already shown must not reload, which assertSame checks through
        // the adapter's identity.
        a.findViewById(R.id.btnEasy).performClick();
        Launch.settle();
        assertSame(easy, recycler.getAdapter());

        a.findViewById(R.id.btnMedium).performClick();
        Launch.settle();
        assertNotSame(easy, recycler.getAdapter());
        // XIndex(1, 1) is English medium. Spinner position 0 then changes only the first argument,
        // giving 0 with medium kept.
        assertEquals(new XIndex(1, 1), a.getUser().getRecentPreviewIndex());

        ((Spinner) a.findViewById(R.id.spinner)).setSelection(0);
        Launch.settle();
        assertEquals(new XIndex(0, 1), a.getUser().getRecentPreviewIndex());
        assertEquals(2, recycler.getAdapter().getItemCount());

        // The new activity must see the same recent index and language, so both outlive the
        // destroyed instance.
        controller.pause().stop().destroy();
        MainActivity again = Launch.start().get();
        assertEquals(new XIndex(0, 1), again.getUser().getRecentPreviewIndex());
        assertEquals("Deutsch", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());
    }

    /** B2: a reload shows the overlay until its load ends; a turn while the previews slide out loads the new set. */
    @Test
    public void reloadShowsTheOverlayAndATurnMidChangeLoadsTheNewSet() {
        ActivityController<MainActivity> controller = Launch.start();
        MainActivity a = controller.get();
        List<Runnable> held = new ArrayList<>();
        // From here tasks are only collected, so the medium load stays pending and the overlay can
        // be checked while it waits. Running the held task by hand ends the load.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        a.findViewById(R.id.btnMedium).performClick();
        Launch.settle();
        // One difficulty change queues exactly one task.
        assertEquals(1, held.size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.loadingProgress).getVisibility());
        held.get(0).run();
        Launch.settle();
        assertEquals(View.GONE, a.findViewById(R.id.loadingProgress).getVisibility());

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        a.findViewById(R.id.btnDifficult).performClick();
        // Recreating right after the click, before settle, mimics a turn while the previews slide
        // out. The new activity must still end on the hard set with its numbered puzzles.
        a = controller.recreate().get();
        Launch.settle();
        assertEquals(new XIndex(1, 2), a.getUser().getRecentPreviewIndex());
        assertEquals("2", puzzleButton(a, 1).getText().toString());
    }

    /** B3: a puzzle opens the play screen with its title, back arrow, drawn grid and progress bar. */
    @Test
    public void puzzleOpensPlayScreenAndBackReturns() throws Exception {
        MainActivity a = Launch.start().get();
        // Child 1 is the puzzle numbered 2, which the title's last part shows.
        puzzleButton(a, 1).performClick();
        Launch.settle();

        ActionBar bar = a.getSupportActionBar();
        assertEquals("English - Easy - 2", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.xprogress).getVisibility());
        View grid = a.findViewById(R.id.xview);
        // drawInfo is read by reflection from the grid view's own class.
        Field f = grid.getClass().getDeclaredField("drawInfo");
        f.setAccessible(true);
        XWordDrawInfo drawInfo = (XWordDrawInfo) f.get(grid);
        int clues = 0;
        for (XCellDrawInfo[] column : drawInfo.getCells())
            for (XCellDrawInfo cell : column)
                if (cell instanceof QuestionCell) clues++;
        // Clue squares are counted over every column and row, and there must be at least one arrow
        // per clue.
        assertTrue(clues > 0 && drawInfo.getArrowList().size() >= clues);
        // Drawing onto an off-screen 300 by 300 bitmap only checks that drawing the grid runs
        // without throwing.
        grid.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));

        // A menu item with android.R.id.home stands for the action bar's back arrow.
        a.onMenuItemSelected(0, new RoboMenuItem(android.R.id.home));
        Launch.settle();
        assertNull(a.findViewById(R.id.xview));
        assertEquals(a.getString(R.string.app_name), bar.getTitle());
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // A puzzle that can't be read leaves the play screen empty, and back still returns.
        a.onPreviewSelected(new XProgressManager(a).load(new XIndex(1, 0, 99)), null);
        Launch.settle();
        assertEquals("English - Easy - 99", bar.getTitle());
        // The play screen is looked up again, and its grid's drawInfo field stays null for the
        // unreadable puzzle.
        assertNull(f.get(a.findViewById(R.id.xview)));
        a.onMenuItemSelected(0, new RoboMenuItem(android.R.id.home));
        Launch.settle();
        assertEquals(a.getString(R.string.app_name), bar.getTitle());
    }
}
