/*
 * Shared base for selection modes, holding the selected entry, its question index and the tapped
 * cell, with -1 meaning nothing is selected. select gathers every entry whose question cell or
 * answer cells contain the point and chooses one of them, favouring a change away from the current
 * entry. Subclasses call super.select first and then read x(), y() and entry() to drive the input.
 * A tap that matches no entry keeps the previous state.
 */
package com.mh.mainlib.impl;

import com.mh.mainlib.controller.XWordController;
import com.mh.xwordlib.interfaces.SelectMode;
import com.mh.xwordlib.interfaces.XEntry;
import com.mh.xwordlib.interfaces.XWord;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectModeImpl implements SelectMode {

	
	private XEntry selectedEntry;
	private int qIndex;
	private int x;
	private int y;
	
	private XWordController controller;
	
	public SelectModeImpl(XWordController controller) {
		this.selectedEntry = null;
		this.qIndex = -1;
		this.x = -1;
		this.y = -1;
		this.controller = controller;
	}
	
	public XWordController controller() {
		return controller;
	}
	
	@Override
	public XEntry entry() {
		return selectedEntry;
	}

	@Override
	public int qIndex() {
		return qIndex;
	}
	
	@Override
	public int x() {
		return x;
	}
	
	@Override
	public int y() {
		return y;
	}

	/**
	 * Two modes are equal when they have the same class and the same id, and the hash code is that
	 * id, so the two stay consistent.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;

		if (other == null || getClass() != other.getClass())
			return false;

		SelectModeImpl that = (SelectModeImpl) other;

		return id() == that.id();
	}

	@Override
	public int hashCode() {
		return id();
	}
	
	@Override
	public String toString() {
		return "SelectModeImpl";
	}
	
	private boolean pointInSelection(XEntry e, int x, int y) {
		return pointInQuestion(e, x, y) || pointInAnswer(e, x, y);
	}
	
	private boolean pointInQuestion(XEntry entry, int x, int y) {
		return entry.defx() == x && entry.defy() == y;
	}
	
	/**
	 * True when the point lies on the entry's first column between fromy and toy, or on its first
	 * row between fromx and tox.
	 */
	private boolean pointInAnswer(XEntry entry, int x, int y) {
		return (entry.fromx() == x && y >= entry.fromy() && y <= entry.toy()) ||
				(entry.fromy() == y && x >= entry.fromx() && x <= entry.tox());
	}
	
	/**
	 * True only when exactly two entries have their question in this cell.
	 */
	private boolean isDoubleQuestion(int cx, int cy) {
		int cnt = 0;
		for (XEntry s : controller().getXWord().entries()) {
			if (pointInQuestion(s, cx, cy)) {
				++cnt;
			}
		}
		return cnt == 2;
	}
	
	private List<XEntry> entriesAt(int cx, int cy) {
		XWord word = controller().getXWord();
		List<XEntry> selected = new ArrayList<XEntry>();
		
		for (XEntry e : word.entries()) {
			if (pointInSelection(e, cx, cy)) {
				selected.add(e);
			}
		}
		
		return selected;
	}
	
	// prefers an entry other than the currently selected one when several share the point
	private XEntry entry(List<XEntry> entries, XEntry selected) {
		XEntry en = entries.get(0);
		
		// A crossing cell in across entry A and down entry D returns D while A is selected, and A
		// on the next tap; a single match is returned even if it is already selected.
		if (entries.size() > 1) {
			for (XEntry e : entries) {
				if (selected != e) {
					return e;
				}
			}
		}
		
		return en;
	}
	
	private int qIndex(List<XEntry> entries, XEntry entry) {
		return 0;
	}

	@Override
	public void select(int x, int y) {
		List<XEntry> entriesAtSelection = entriesAt(x, y);
		
		// A point in no entry leaves the previous selection and coordinates untouched.
		if (entriesAtSelection.size() == 0)
			return;
		
		this.x = x;
		this.y = y;
		// Passes the old entry so the choice can move away from it; qIndex is then computed from
		// the new entry, and the helper yields 0.
		selectedEntry = entry(entriesAtSelection, entry());
		qIndex = qIndex(entriesAtSelection, entry());
	}
	
	public abstract int id();

}
