package com.mh.mainlib;

public interface ProgressListener {
    /**
     * The fraction done, from 0 to 1.
     */
    void onProgress(float progress);
}
