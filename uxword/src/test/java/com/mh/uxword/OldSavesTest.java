/*
 * Checks that progress and user settings kept in the older stores are carried into the current
 * ones on first start and that a later start converts nothing again. One test launches the main
 * activity with an old cache entry and an old user save, checks what the screen shows, then
 * restarts to see the converted data stay. Another drives CacheConversion directly to follow each
 * old field into XProgressManager and the reported progress steps. A third checks that every
 * shipped set has forward and reverse id mappings that undo each other.
 */
package com.mh.uxword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.mh.oldversionlib.R;
import com.mh.oldversionlib.legacy.CacheConversion;
import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.impl.XIndexLoaderImpl;
import com.mh.xwordlib.impl.XProgressImpl;
import com.mh.xwordlib.impl.XProgressManager;
import com.mh.xwordlib.impl.XUserSettingsImpl;
import com.mh.xwordlib.impl.XWordMapper;
import com.mh.xwordlib.impl.XWordReverseMapper;
import com.mh.xwordlib.interfaces.XProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** B8: saves of older versions are carried over once. */
@RunWith(RobolectricTestRunner.class)
public class OldSavesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Writes one old-format entry with commit, so it is stored before the code under test reads
     * the cache.
     */
    private SharedPreferences oldCache() {
        SharedPreferences cache = app.getSharedPreferences(CacheConversion.SAVESTRING, Context.MODE_PRIVATE);
        // German, medium (old key one-based), puzzle 2
        cache.edit().putString("0:2:2", "{\"sn\":3,\"p\":[0.5,0.25],\"e\":[\"AB\",\"\"]}").commit();
        return cache;
    }

    @Test
    public void firstStartShowsOldProgressAndModeSecondConvertsNothing() throws Exception {
        SharedPreferences cache = oldCache();
        // The old user save lives in the package-named preferences; "df" 2 and "em" true must come
        // out as medium difficulty and expert settings.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString("xuser_save", "{\"ln\":0,\"df\":2,\"id\":2,\"em\":true}").commit();

        List<String> shown = new ArrayList<>();
        ActivityController<MainActivity> controller = Launch.startWatchingOverlay(shown);
        MainActivity a = controller.get();

        // Among the overlay texts collected while launching there must be this conversion step:
        // 5/6 = 83.3, shown as 83%.
        assertTrue(shown.toString(), shown.contains("83%")); // 5 of 2 languages x 3 difficulties
        assertEquals("Deutsch", ((Spinner) a.findViewById(R.id.spinner)).getSelectedItem());
        // The old user save's "df" 2 and "id" 2 must be read as the index (0, 1, 1).
        assertEquals(new XIndex(0, 1, 1), a.getUser().getRecentXWordIndex());
        assertEquals(XUserSettingsImpl.EXPERT, a.getUser());
        // The second preview row holds puzzle 2 of the German medium set, whose old "p" values 0.5
        // and 0.25 must show as 50 and 25 percent.
        Object bar = ((RecyclerView) a.findViewById(R.id.recycler)).getChildAt(1).findViewById(R.id.xprogress);
        assertEquals(50f, Launch.field(bar, "progress"), 0.01f);
        assertEquals(25f, Launch.field(bar, "secondaryProgress"), 0.01f);
        // Both old stores must be emptied, which is what keeps the second start from converting
        // again.
        assertTrue(cache.getAll().isEmpty());
        assertFalse(prefs.contains("xuser_save"));

        // A full teardown and new start reads only the converted stores, so progress and mode must
        // still be there.
        controller.pause().stop().destroy();
        a = Launch.start().get();
        bar = ((RecyclerView) a.findViewById(R.id.recycler)).getChildAt(1).findViewById(R.id.xprogress);
        assertEquals(50f, Launch.field(bar, "progress"), 0.01f);
        assertEquals(XUserSettingsImpl.EXPERT, a.getUser());
    }

    @Test
    public void conversionCarriesEachFieldAndRunsOnce() throws Exception {
        SharedPreferences cache = oldCache();
        // An old puzzle 1 entry with no "p" field must convert to zero progress, as checked below.
        cache.edit().putString("0:2:1", "{\"e\":[\"X\"]}").commit();
        XProgressManager manager = new XProgressManager(app);
        CacheConversion conversion = new CacheConversion(manager, new XIndexLoaderImpl(app), new XWordMapper(app), app);
        final List<Float> reported = new ArrayList<>();
        // Two languages times three difficulties make six sets; the listener gets 0 first, then
        // k/6 after each set, ending at 1, so seven values.
        conversion.convert(new int[] { 0, 1 }, new int[] { 0, 1, 2 }, reported::add);
        assertEquals(Arrays.asList(0f, 1f / 6, 2f / 6, 3f / 6, 4f / 6, 5f / 6, 1f), reported);

        // Old key "0:2:2" lands on (0, 1, 2): "sn" becomes solutionsNeeded, "p" the progress, "e"
        // the entries, and the puzzle counts as unlocked.
        XProgress two = manager.load(new XIndex(0, 1, 2));
        assertEquals(3, two.solutionsNeeded());
        assertArrayEquals(new float[] { 0.5f, 0.25f }, two.progress(), 0f);
        assertEquals(Arrays.asList("AB", ""), two.entries());
        assertTrue(two.isUnlocked());
        assertArrayEquals(new float[] { 0, 0 }, manager.load(new XIndex(0, 1, 1)).progress(), 0f);
        assertTrue(cache.getAll().isEmpty());

        // played on afterwards: a second run leaves it
        manager.save(new XProgressImpl(new XIndex(0, 1, 2), 0, new float[] { 1, 1 }, null, true, true, false));
        // The old cache is already empty, so this run has nothing to write and the progress {1, 1}
        // saved just before must stay.
        conversion.convert(new int[] { 0, 1 }, new int[] { 0, 1, 2 }, reported::add);
        assertArrayEquals(new float[] { 1, 1 }, manager.load(new XIndex(0, 1, 2)).progress(), 0f);
    }

    /** Each shipped set has a mapping (else nothing converts), and previews read back what it maps. */
    @Test
    public void shippedMappingsRoundTrip() throws Exception {
        XWordMapper forward = new XWordMapper(app);
        // XWordReverseMapper is used through the XWordMapper type, so both go through the same
        // loadMapping and map calls.
        XWordMapper reverse = new XWordReverseMapper(app);
        for (int language = 0; language < 2; language++) {
            for (int difficulty = 0; difficulty < 3; difficulty++) {
                XIndex set = new XIndex(language, difficulty);
                // loadMapping returns false when a set has no mapping, and both directions must
                // load for each of the six sets.
                assertTrue(set.toString(), forward.loadMapping(set) && reverse.loadMapping(set));
                for (XIndex index : new XIndexLoaderImpl(app).load(set)) {
                    // Mapping an id forward and then back must give the same id, for every puzzle
                    // the index loader lists.
                    assertEquals(index.id(), reverse.map(forward.map(index.id())));
                }
            }
        }
    }
}
