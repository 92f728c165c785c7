/*
 * Builds the hint pattern for an entry, one character per cell: "_" when the full word must be
 * typed, otherwise whatever the cell's toString gives.
 */
package com.mh.mainlib.impl;

import com.mh.xwordlib.interfaces.XCellDrawInfo;
import com.mh.xwordlib.interfaces.XEntry;

public class HintTextBuilder {

	private String text;

	public HintTextBuilder(XEntry entry, XCellDrawInfo[][] cells, boolean needsFullWord) {
		StringBuilder text = new StringBuilder();

		// Walks every cell from (fromx, fromy) to (tox, toy), with x in the outer loop and y in
		// the inner one; the grid is indexed [x][y].
		for (int cx = entry.fromx(); cx <= entry.tox(); cx++) {
			for (int cy = entry.fromy(); cy <= entry.toy(); cy++) {
				XCellDrawInfo cell = cells[cx][cy];
				text.append(needsFullWord ? "_" : cell.toString());
			}
		}

		this.text = text.toString();
	}

	@Override
	public String toString() {
		return text;
	}

}
