/*
 * Identifies one crossword by language, difficulty and id, and converts it to and from compact
 * JSON. Equality and hashing use all three numbers, so two indexes match only when language,
 * difficulty and id all agree.
 */
package com.mh.xwordlib.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class XIndex {

    /**
     * Reads and writes only the fields marked with Expose, under the short names l, d and i, e.g.
     * {"l":0,"d":1,"i":5}.
     */
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    @SerializedName("l")
    @Expose
    private int language;
    @SerializedName("d")
    @Expose
    private int difficulty;
    @SerializedName("i")
    @Expose
    private int id;

    public XIndex(int language, int difficulty) {
        // The id is 0 when only language and difficulty are given.
        this(language, difficulty, 0);
    }

    public XIndex(int language, int difficulty, int id) {
        this.language = language;
        this.difficulty = difficulty;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        XIndex xIndex = (XIndex) o;

        if (language != xIndex.language)
            return false;
        if (difficulty != xIndex.difficulty)
            return false;
        return id == xIndex.id;

    }

    @Override
    public int hashCode() {
        // Example: language 1, difficulty 2, id 3 gives (1*31+2)*31+3 = 1026.
        int result = language;
        result = 31 * result + difficulty;
        result = 31 * result + id;
        return result;
    }

    public int id() {
        return id;
    }

    public int language() {
        return language;
    }

    public int difficulty() {
        return difficulty;
    }

    @Override
    public String toString() {
        return String.format("[XIndex L: %d D: %d I: %d]", language(), difficulty(), id());
    }

    public static XIndex fromJson(String json) {
        return GSON.fromJson(json, XIndex.class);
    }

    public String toJson() {
        return GSON.toJson(this);
    }
}
