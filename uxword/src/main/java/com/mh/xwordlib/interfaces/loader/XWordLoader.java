/*
 * Loads the puzzle that an index names, on the calling thread.
 */
package com.mh.xwordlib.interfaces.loader;

import com.mh.xwordlib.impl.XIndex;
import com.mh.xwordlib.interfaces.XWord;

public interface XWordLoader extends SyncLoader<XIndex, XWord> {
}
