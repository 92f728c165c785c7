package com.mh.xwordlib.interfaces;

import com.mh.xwordlib.impl.XIndex;

import java.util.List;

/**
 * One puzzle: its grid size (width, height) and its entries.
 */
public interface XWord {
    int[] size();

    XIndex index();

    int entryCount();

    XEntry entryAt(int n);

    List<XEntry> entries();
}
