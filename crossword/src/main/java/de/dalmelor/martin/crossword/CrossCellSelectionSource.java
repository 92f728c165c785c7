/*
 * Lets callers ask whether a grid point is selected and which CrossEntry is currently selected.
 */
package de.dalmelor.martin.crossword;

import android.graphics.Point;

public interface CrossCellSelectionSource {
    boolean isSelected(Point p);
    CrossEntry getSelected();
}
