/*
 * Receives the grid cell in which a tap on CrossView lands.
 */
package de.dalmelor.martin.crossword;

import android.graphics.Point;

public interface CrossViewSelectionListener {
	public void onPositionSelected(Point p);
}
