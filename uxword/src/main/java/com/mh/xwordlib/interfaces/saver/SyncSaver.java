package com.mh.xwordlib.interfaces.saver;

import java.io.IOException;

/**
 * Saves an object on the calling thread.
 */
public interface SyncSaver<T> {
    void save(T object) throws IOException;
}
