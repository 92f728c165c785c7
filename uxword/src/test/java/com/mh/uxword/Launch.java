/*
 * Robolectric helpers shared by the app's tests, plus one test that prints what MainActivity's
 * first screen shows. start and startWatchingOverlay make AsyncTasks run on the calling thread
 * before building the activity. settle then idles the main looper for two seconds of clock time,
 * so loads and animations finish. field reads private fields by reflection, for the progress bar
 * values the printout reports.
 */
package com.mh.uxword;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mh.oldversionlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the real MainActivity under Robolectric and prints what its first screen shows:
 * mvn -q -pl uxword test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Runs AsyncTasks at once and lets the main looper play queued work and animations. */
    static ActivityController<MainActivity> start() {
        // Set before the activity is built, so any AsyncTask it runs during setup executes inline
        // instead of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    static void settle() {
        // Advances the paused main looper by two seconds, running the messages and animation
        // frames due in that span. Anything delayed longer stays queued.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Like start, but records each text the loading overlay shows in shown. */
    static ActivityController<MainActivity> startWatchingOverlay(final List<String> shown) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Only create runs here, so the watcher is attached to txtProgress before start, resume
        // and visible change its text and none of those changes are missed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        ((TextView) controller.get().findViewById(R.id.txtProgress)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        controller.start().postCreate(null).resume().visible();
        settle();
        return controller;
    }

    /**
     * Looks the field up on the given class, so a field declared on a superclass needs that
     * superclass passed as c.
     */
    static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static float field(Object o, String name) throws Exception {
        // The field must be declared directly on the object's own class and hold a Float.
        // Otherwise the lookup or the unboxing cast throws.
        return (Float) field(o, o.getClass(), name);
    }

    @Test
    public void launch() throws Exception {
        MainActivity a = start().get();
        View overlay = a.findViewById(R.id.loadingProgress);
        System.out.println("Title: " + a.getSupportActionBar().getTitle());
        System.out.println("Loading overlay: " + ((TextView) a.findViewById(R.id.txtProgress)).getText()
                + (overlay.getVisibility() == View.VISIBLE ? " (shown)" : " (faded out)"));
        System.out.println("Difficulty buttons: " + ((Button) a.findViewById(R.id.btnEasy)).getText() + " | "
                + ((Button) a.findViewById(R.id.btnMedium)).getText() + " | " + ((Button) a.findViewById(R.id.btnDifficult)).getText());
        Spinner spinner = a.findViewById(R.id.spinner);
        StringBuilder languages = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) languages.append(i == 0 ? "" : ", ").append(spinner.getItemAtPosition(i));
        System.out.println("Language spinner: " + spinner.getSelectedItem() + " of [" + languages + "]");
        RecyclerView recycler = a.findViewById(R.id.recycler);
        System.out.println("Puzzles: " + recycler.getAdapter().getItemCount());
        // Only children already laid out are listed, which can be fewer than the adapter count
        // printed above.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View item = recycler.getChildAt(i);
            Object bar = item.findViewById(R.id.xprogress);
            System.out.println("  [" + ((Button) item.findViewById(R.id.btn)).getText() + "] progress "
                    + field(bar, "progress") + "% (without help " + field(bar, "secondaryProgress") + "%)");
        }
    }
}
