/*
 * Joins the given strings with spaces, drops every "- " so ("Foo-", "bar") becomes "Foobar", then
 * trims the ends.
 */
package com.mh.mainlib.impl;

public class DisplayText {
	
	private String text;
	
	public DisplayText(String...texts) {
		StringBuilder text = new StringBuilder();
		for (String t : texts) {
			text.append(t);
			text.append(" ");
		}
		
		this.text = text.toString().replace("- ", "").trim();
	}
	
	@Override
	public String toString() {
		return text;
	}
	
}
