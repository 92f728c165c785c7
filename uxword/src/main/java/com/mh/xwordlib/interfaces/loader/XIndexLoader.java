package com.mh.xwordlib.interfaces.loader;

import com.mh.xwordlib.impl.XIndex;

import java.util.List;

/**
 * Lists the puzzles of the index's language and difficulty.
 */
public interface XIndexLoader extends SyncLoader<XIndex, List<XIndex>> {
}
