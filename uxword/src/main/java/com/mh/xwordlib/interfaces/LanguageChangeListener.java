/*
 * Receives the old and new language, as ints, on a change.
 */
package com.mh.xwordlib.interfaces;

public interface LanguageChangeListener {
    void onLanguageChanged(int from, int to);
}
