/*
 * Loads every shipped puzzle of the two languages and three difficulties through the app's index
 * and puzzle loaders and checks each grid. For each puzzle, check first counts the clues on every
 * clue square. It then writes each answer's letters along the path its direction gives. Crossing
 * answers must agree, and no square may stay empty.
 */
package com.mh.uxword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.impl.XIndexLoaderImpl;
import com.mh.xwordlib.impl.XWordLoaderImpl;
import com.mh.xwordlib.interfaces.XEntry;
import com.mh.xwordlib.interfaces.XWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Every shipped puzzle loads through the app's loaders and forms a sound grid. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleDataTest {

    /** Where the answer of each arrow starts relative to its clue square, and its step. */
    private static final int[][] ARROWS = {
            {}, {1, 0, 1, 0}, {0, 1, 0, 1}, {1, 0, 0, 1}, {-1, 0, 0, 1}, {0, -1, 1, 0}, {0, 1, 1, 0}};

    @Test
    public void shippedPuzzlesLoadAndFitTheirGrids() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (int language = 0; language < 2; language++) {
            for (int difficulty = 0; difficulty < 3; difficulty++) {
                List<XIndex> ids = new XIndexLoaderImpl(context).load(new XIndex(language, difficulty));
                // Each set must list at least two puzzles, numbered 1, 2, 3 and so on in order
                // with no gaps.
                assertTrue(ids.size() >= 2);
                for (int i = 0; i < ids.size(); i++) {
                    assertEquals(i + 1, ids.get(i).id());
                    check(new XWordLoaderImpl(context).load(ids.get(i)));
                }
            }
        }
    }

    private static void check(XWord word) {
        String at = word.index().toString();
        int w = word.size()[0], h = word.size()[1];
        // A clue square holds '1' or '2' clues, a letter square its letter.
        char[][] grid = new char[w][h];
        for (XEntry e : word.entries()) {
            // A clue square's count goes 0 to '1' to '2'; a third clue would make it '3' and fail
            // the next check.
            grid[e.defx()][e.defy()] = grid[e.defx()][e.defy()] == 0 ? '1' : (char) (grid[e.defx()][e.defy()] + 1);
            assertTrue(at + " three clues in one square", grid[e.defx()][e.defy()] <= '2');
        }
        for (XEntry e : word.entries()) {
            String entry = at + " " + e.answer();
            // The answer must be one or more uppercase letters; \p{Lu} also admits letters such as
            // Ä. The first question text must not be empty.
            assertTrue(entry, e.answer().matches("\\p{Lu}+") && e.question()[0].length() > 0);
            assertTrue(entry, e.direction() >= 1 && e.direction() <= 6);
            // Direction indexes ARROWS directly, so the empty row 0 is never used once the range
            // check above has passed.
            int[] arrow = ARROWS[e.direction()];
            assertEquals(entry, e.defx() + arrow[0], e.fromx());
            assertEquals(entry, e.defy() + arrow[1], e.fromy());
            // The end lies length − 1 steps from the start, for example direction 3 with its clue
            // at (2, 0) and RATE: from (3, 0) to (3, 3).
            assertEquals(entry, e.fromx() + arrow[2] * (e.answer().length() - 1), e.tox());
            assertEquals(entry, e.fromy() + arrow[3] * (e.answer().length() - 1), e.toy());
            for (int i = 0; i < e.answer().length(); i++) {
                int x = e.fromx() + arrow[2] * i, y = e.fromy() + arrow[3] * i;
                char c = e.answer().charAt(i);
                // A square already holding '1' or '2' is a clue square and can never equal an
                // uppercase letter, so an answer running over a clue fails here.
                assertTrue(entry + " crosses at " + x + "," + y, grid[x][y] == 0 || grid[x][y] == c);
                grid[x][y] = c;
            }
        }
        // Every square must end up either a clue square or a letter square.
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                assertNotEquals(at + " empty square " + x + "," + y, 0, grid[x][y]);
    }
}
