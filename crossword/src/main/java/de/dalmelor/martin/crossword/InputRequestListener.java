/*
 * Callbacks for opening input on a crossword entry, or withdrawing it.
 */
package de.dalmelor.martin.crossword;

public interface InputRequestListener
{
	void onRequestInput(CrossEntry entry);
	void onRemoveInput();
}
