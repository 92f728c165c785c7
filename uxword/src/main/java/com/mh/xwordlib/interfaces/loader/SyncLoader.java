package com.mh.xwordlib.interfaces.loader;

import java.io.IOException;

/**
 * Loads a result from a parameter on the calling thread.
 */
public interface SyncLoader<P, R> {
    R load(P param) throws IOException;
}
