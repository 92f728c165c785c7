package com.mh.xwordlib.interfaces;

public interface XProgressCounter {
    /**
     * Returns the solved fraction and the fraction solved without help.
     */
    float[] getProgress(XWord word, XProgress progress);
}
