/*
 * Read and write access to one puzzle's saved state: its index, its stored entry strings, a
 * solutions-needed count, its progress fractions, and the unlocked, started-once and credit flags.
 */
package com.mh.xwordlib.interfaces;

import com.mh.xwordlib.impl.XIndex;

import java.util.List;

/**
 * The saved state of one puzzle.
 */
public interface XProgress {
    XIndex index();

    int entryCount();

    String entryAt(int n);

    List<String> entries();

    int solutionsNeeded();

    float[] progress();

    boolean isUnlocked();

    boolean isStartedOnce();

    boolean gotCredit();

    void unlock();

    void startOnce();

    void getCredit();

    void setProgress(float[] progress);

    void remove(int n);

    void incSolutionsNeeded();

    void reset();
}
