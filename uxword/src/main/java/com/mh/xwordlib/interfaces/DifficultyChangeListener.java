/*
 * Receives the old and new Difficulty when the difficulty changes.
 */
package com.mh.xwordlib.interfaces;

import com.mh.xwordlib.Difficulty;

public interface DifficultyChangeListener {
    void onDifficultyChanged(Difficulty from, Difficulty to);
}
