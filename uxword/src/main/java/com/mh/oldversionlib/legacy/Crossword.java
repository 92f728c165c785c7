/*
 * Gson models of the legacy cache. A puzzle holds its index, its grid data and the user's
 * progress, each under a short JSON name. The Expose-filtering Gson instances read only annotated
 * fields, so they would skip size and entries in CrosswordData.
 */
package com.mh.oldversionlib.legacy;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.mh.xwordlib.impl.XIndex;

import java.util.List;

/**
 * Classes used for the Old Cache 
 */
public class Crossword {

	public static class CrosswordData {

		/**
		 * One clue: the definition cell, the answer span from (fx,fy) to (tx,ty), a direction
		 * code, question lines and the answer.
		 */
		public static class DataEntry {
			@Expose
			@SerializedName("dx")
			public int defx; // definition point x

			@Expose
			@SerializedName("dy")
			public int defy; // definition point y

			@Expose
			@SerializedName("fx")
			public int fromx;

			@Expose
			@SerializedName("fy")
			public int fromy;

			@Expose
			@SerializedName("tx")
			public int tox;

			@Expose
			@SerializedName("ty")
			public int toy;

			@Expose
			@SerializedName("d")
			public int direction;

			@Expose
			@SerializedName("q")
			public String[] question;

			@Expose
			@SerializedName("a")
			public String answer;
		}

		public int[] size;

		public List<DataEntry> entries;
	}

	public static class UserData {

		/**
		 * Shared by fromJson and toJson, so both use the same Expose-only field set.
		 */
		private static Gson gson = new GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation()
				.enableComplexMapKeySerialization().create();

		@Expose
		@SerializedName("sn")
		public int solutionsNeeded;

		@Expose
		@SerializedName("p")
		public float[] progress = new float[2];

		@Expose
		@SerializedName("e")
		public String[] entries;

		/**
		 * Parses a legacy progress string; CacheConversion reads its sn, p and e values.
		 */
		public static UserData fromJson(String json) {
			return gson.fromJson(json, new TypeToken<UserData>() {
			}.getType());
		}

		public String toJson() {
			return gson.toJson(this);
		}

	}

	@Expose
	@SerializedName("id")
	public XIndex index;

	@Expose
	@SerializedName("cd")
	public CrosswordData crosswordData;

	@Expose
	@SerializedName("ud")
	public UserData userData;
}
