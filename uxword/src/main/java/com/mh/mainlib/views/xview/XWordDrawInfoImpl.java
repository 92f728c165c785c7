package com.mh.mainlib.views.xview;

import android.graphics.Canvas;

import com.mh.xwordlib.interfaces.XCellDrawInfo;
import com.mh.xwordlib.interfaces.XWordDrawInfo;
import com.mh.xwordlib.views.arrows.Arrow;

import java.util.List;

public class XWordDrawInfoImpl implements XWordDrawInfo {

	private XCellDrawInfo[][] cells;
	private List<Arrow> arrowList;
	private int contentSize[];

	@Override
	public XCellDrawInfo[][] getCells() {
		return this.cells;
	}

	@Override
	public List<Arrow> getArrowList() {
		return this.arrowList;
	}

	public XWordDrawInfoImpl(final XCellDrawInfo[][] cells, final int contentSize[], final List<Arrow> arrowList) {
		this.cells = cells;
		this.contentSize = contentSize;
		this.arrowList = arrowList;
	}

	@Override
	public int[] contentSize() {
		return this.contentSize;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		// Cells are indexed [x][y]. The height is taken from column 0, so every column must be at
		// least that tall. A grid with no columns draws no cells.
		for (int x = 0; x < this.cells.length; x++) {
			for (int y = 0; y < this.cells[0].length; y++) {
				final XCellDrawInfo cell = this.cells[x][y];
				// Null entries stand for positions that have nothing to draw.
				if (cell != null) {
					cell.onDraw(canvas);
				}
			}
		}
		// arrowList must not be null. Arrows are drawn after all cells, so they appear on top.
		for (final Arrow arrow : arrowList) {
			arrow.onDraw(canvas);
		}
	}
}
