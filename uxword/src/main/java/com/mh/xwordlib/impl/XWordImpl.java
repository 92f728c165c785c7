/*
 * Holds one loaded crossword: its index, its grid size and its list of entries, returned as the
 * same objects it was built with.
 */
package com.mh.xwordlib.impl;

import com.mh.xwordlib.interfaces.XEntry;
import com.mh.xwordlib.interfaces.XWord;

import java.util.List;

public class XWordImpl implements XWord {

    private XIndex index;
    private List<XEntry> entries;
    /**
     * Holds two numbers, width then height, which toString reads in that order. For example
     * {10,12} prints as W: 10 H: 12.
     */
    private int[] size;

    public XWordImpl(XIndex index, int[] xWordSize, List<XEntry> entries) {
        this.index = index;
        this.entries = entries;
        this.size = xWordSize;
    }

    @Override
    public int[] size() {
        return size;
    }

    @Override
    public XIndex index() {
        return index;
    }

    @Override
    public int entryCount() {
        return entries.size();
    }

    @Override
    public XEntry entryAt(int n) {
        return entries.get(n);
    }

    @Override
    public List<XEntry> entries() {
        return entries;
    }

    @Override
    public String toString() {
        return String.format("XWordImpl %s [Size W: %d H: %d] [Entries : %d]", index.toString(), size()[0], size()[1], entryCount());
    }
}
