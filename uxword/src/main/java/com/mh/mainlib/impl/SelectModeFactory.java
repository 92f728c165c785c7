/*
 * Supplies the selection mode for a tapped cell; forPosition returns a new full-word mode whatever
 * the position.
 */
package com.mh.mainlib.impl;

import com.mh.mainlib.controller.XWordController;
import com.mh.xwordlib.interfaces.SelectMode;
import com.mh.xwordlib.interfaces.XEntry;
import com.mh.xwordlib.interfaces.XWord;

public class SelectModeFactory {
	
	public static SelectMode forPosition(int cx, int cy, XWordController controller) {
		return new FullSelectMode(controller);
	}
	
	/**
	 * True when any entry of the crossword has its question cell at (cx, cy).
	 */
	private static boolean isQuestion(int cx, int cy, XWord word) {
		for (XEntry s : word.entries()) {
			if (s.defx() == cx && s.defy() == cy) {
				return true;
			}
		}
		return false;
	}
	
}
