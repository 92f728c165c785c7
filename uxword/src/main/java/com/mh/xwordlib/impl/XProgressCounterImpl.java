/*
 * Returns two fractions of the word's entries: those whose typed answer matches ignoring case, and
 * those matches minus the solutions needed.
 */
package com.mh.xwordlib.impl;

import com.mh.xwordlib.interfaces.XEntry;
import com.mh.xwordlib.interfaces.XProgress;
import com.mh.xwordlib.interfaces.XProgressCounter;
import com.mh.xwordlib.interfaces.XWord;

public class XProgressCounterImpl implements XProgressCounter {

    @Override
    public float[] getProgress(XWord word, XProgress progress) {

        float solvedWithoutHelp;
        float totalCorrect = 0;
        // With zero entries both fractions come out as NaN, since the float division has no
        // integer trap.
        int totalEntries = word.entryCount();
        int solutionsNeeded = progress.solutionsNeeded();

        for (int i = 0; i < totalEntries; i++) {
            XEntry entry = word.entryAt(i);
            // progress must hold at least as many entries as word.
            String typedAnswer = progress.entryAt(i);
            // A null typed answer returns false here, so it counts as wrong.
            if (entry.answer().equalsIgnoreCase(typedAnswer)) {
                totalCorrect++;
            }
        }

        // With 10 entries, 6 correct and 2 needed, this gives 0.4, and correct becomes 0.6.
        solvedWithoutHelp = (totalCorrect - solutionsNeeded) / totalEntries;
        totalCorrect /= totalEntries;



        // The order matters to callers: the correct share first, then the share solved without
        // help.
        return new float[]{totalCorrect, solvedWithoutHelp};
    }
}
