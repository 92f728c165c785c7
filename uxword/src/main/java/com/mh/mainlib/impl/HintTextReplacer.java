/*
 * Merges typed characters into a hint pattern by filling its placeholder marks one by one, and
 * checks whether any mark remains.
 */
package com.mh.mainlib.impl;

public class HintTextReplacer {

	private String hintTextReplacement;

	public HintTextReplacer(String hintTextReplacement) {
		this.hintTextReplacement = hintTextReplacement;
	}

	public HintTextReplacer() {
		this("_");
	}

	public boolean isTotallyReplaced(String text) {
		return !text.contains(hintTextReplacement);
	}

	public String removeHints(String hintText) {
		return hintText.replaceAll(hintTextReplacement, "");
	}

	public String getText(String hintText, String answer) {
		if (hintText == null || answer == null)
			return "";

		// Hint "_B_" with answer "AC" gives "ABC"; any extra characters find no mark left and
		// change nothing.
		for (int i = 0; i < answer.length(); i++)
			hintText = hintText.replaceFirst(hintTextReplacement, String.valueOf(answer.charAt(i)));

		return hintText;
	}
	
}
