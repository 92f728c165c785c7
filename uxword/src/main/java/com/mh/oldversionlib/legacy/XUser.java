/*
 * Gson model of the legacy user record stored under "xuser_save". Initial values apply to fields
 * missing from the JSON. XUserLoader lowers difficulty and id by one when converting them.
 */
package com.mh.oldversionlib.legacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Previous used user file (for conversion)
 */
public class XUser {

	public static final String SAVESTRING = "xuser_save";
	public static final String PREF_MODE_EXPERT = "modeExpert";
	
	@Expose
	@SerializedName("ln")
    public int language=0;
	@Expose
	@SerializedName("df")
	public int difficulty=1;
	@Expose
	@SerializedName("id")
	public int id=-1;
	@Expose
	@SerializedName("em")
	public boolean expertMode=false;
}
