/*
 * Starts MainActivity under Robolectric, waits for its background loading, and prints a plain-text
 * summary of its first screen: the title, the visible menu items, the difficulty buttons, each
 * laid-out puzzle cell with its two progress values, and the ad area. The finishTasks and
 * optionsMenu helpers are also called from MenuTest and PlayTest, to settle background work and to
 * read the menu in its current state.
 */
package de.dalmelor.martin.crossword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.torvivex.kreuzwortraetsel.R;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * Starts the older app's real MainActivity on Robolectric and prints its first screen:
 * mvn -q -pl crossword test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	/**
	 * Waits for the AsyncTasks started so far (they run one after another), then runs what they
	 * posted to the main thread.
	 */
	static void finishTasks() throws Exception
	{
		// A no-op task queued on the serial executor runs only after every task queued before it,
		// so waiting on it waits for all of those; tasks queued later are not covered.
		FutureTask<Void> last = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(last);
		last.get();
		// Runs the main-thread messages the finished tasks posted, such as their onPostExecute
		// callbacks, which is where their results reach the views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Menu optionsMenu(Activity activity)
	{
		Menu menu = new RoboMenu(activity);
		// Creating the panel and then preparing it, as the system does, makes checked and visible
		// states set in onPrepareOptionsMenu show up in the returned menu.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	static String screen(Activity activity)
	{
		StringBuilder out = new StringBuilder("=== First screen of the older app ===\nTitle: " + activity.getTitle() + "\nMenu:");
		Menu menu = optionsMenu(activity);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).isVisible())
				out.append(" [" + menu.getItem(i).getTitle() + "]");
		out.append("\nDifficulty:");
		for (int id : new int[] {R.id.btnEasy, R.id.btnMedium, R.id.btnDifficult})
			out.append(" [" + ((Button) activity.findViewById(id)).getText() + "]");
		out.append("\nPuzzles (number, solved by oneself %, solved with revealed answers %):");
		GridView grid = (GridView) activity.findViewById(R.id.gvItems);
		// getChildCount counts only the cells the grid has laid out, not every item of its
		// adapter.
		for (int i = 0; i < grid.getChildCount(); i++)
		{
			View cell = grid.getChildAt(i);
			ProgressBar bar = (ProgressBar) cell.findViewById(R.id.pbCellProgress);
			out.append("\n  " + ((Button) cell.findViewById(R.id.btnCellID)).getText() + "  " + bar.getProgress() + "%  " + bar.getSecondaryProgress() + "%");
		}
		ViewGroup ads = (ViewGroup) activity.findViewById(R.id.rlAds);
		// The first child of the ad container is read as a TextView, so any other view type there
		// fails with a ClassCastException.
		out.append("\nAd space: " + (ads.getChildCount() > 0 ? ((TextView) ads.getChildAt(0)).getText() : "none"));
		return out.toString();
	}

	@Test
	public void start() throws Exception
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		finishTasks();
		System.out.println(screen(activity));
	}
}
