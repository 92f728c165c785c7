/*
 * Supplies two boolean settings, read through getAllowFalseEntries and getHighlightCorrect.
 */
package de.dalmelor.martin.crossword;

public interface CrossCellOptionsSource {
    boolean getAllowFalseEntries();
    boolean getHighlightCorrect();
}
