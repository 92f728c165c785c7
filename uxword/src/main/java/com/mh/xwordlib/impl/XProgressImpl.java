/*
 * Holds a player's saved state for one crossword: the typed entries, a progress pair, a count of
 * solutions needed and three flags, each serialised under a short JSON name. Entries stay aligned
 * slot for slot with the word's entries, which is why removing one blanks its slot instead of
 * shrinking the list. emptyFromXWord fills in blank entries for progress that was loaded without
 * any, and equality depends only on the index.
 */
package com.mh.xwordlib.impl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mh.xwordlib.interfaces.XProgress;
import com.mh.xwordlib.interfaces.XWord;

import java.util.ArrayList;
import java.util.List;

public class XProgressImpl implements XProgress {

    @SerializedName("id")
    @Expose
    private XIndex index;
    @SerializedName("e")
    @Expose
    private List<String> entries;
    @SerializedName("sn")
    @Expose
    private int solutionsNeeded;
    @SerializedName("p")
    @Expose
    private float[] progress;
    @SerializedName("ul")
    @Expose
    private boolean unlocked;
    @SerializedName("so")
    @Expose
    private boolean startedOnce;
    @SerializedName("gc")
    @Expose
    private boolean gotCredit = false;


    /**
     * Stores the given list and array as they are, so the caller and this object share them.
     */
    public XProgressImpl(XIndex index, int solutionsNeeded, float[] progress, List<String> entries, boolean isUnlocked, boolean hasStartedOnce, boolean hasGotCredit) {
        this.index = index;
        this.entries = entries;
        this.solutionsNeeded = solutionsNeeded;
        this.progress = progress;
        this.unlocked = isUnlocked;
        this.startedOnce = hasStartedOnce;
        this.gotCredit = hasGotCredit;
    }

    /**
     * If {@code progress} does not have entries, this method will create an
     * empty {@link XProgressImpl} from it, with the same info except by the entries.
     */

    public static XProgress emptyFromXWord(XProgress progress, XWord xWord) {
        // Null and empty both count as no entries. Any other list is returned untouched, even when
        // its size differs from the word's.
        if (progress.entries() == null || progress.entries().size() == 0) {
            List<String> emptyEntries = new ArrayList<String>();
            // Adds one blank string per entry of the word, so a word with 12 entries gets 12 empty
            // slots.
            while (emptyEntries.size() < xWord.entries().size()) {
                emptyEntries.add("");
            }
            return new XProgressImpl(progress.index(), progress.solutionsNeeded(), progress.progress(), emptyEntries, progress.isUnlocked(), progress.isStartedOnce(), progress.gotCredit());
        }
        return progress;
    }

    @Override
    public XIndex index() {
        return index;
    }

    @Override
    public int entryCount() {
        return entries.size();
    }

    @Override
    public String entryAt(int n) {
        return entries.get(n);
    }

    @Override
    public List<String> entries() {
        return entries;
    }

    @Override
    public int solutionsNeeded() {
        return solutionsNeeded;
    }

    @Override
    public float[] progress() {
        return progress;
    }

    @Override
    public boolean isUnlocked() {
        return unlocked;
    }

    @Override
    public boolean isStartedOnce() {
        return startedOnce;
    }

    @Override
    public boolean gotCredit() {
        return gotCredit;
    }

    @Override
    public void unlock() {
        this.unlocked = true;
    }

    @Override
    public void startOnce() {
        this.startedOnce = true;
    }

    @Override
    public void getCredit() {
        this.gotCredit = true;
    }

    @Override
    public void setProgress(float[] progress) {
        this.progress = progress;
    }

    @Override
    public void remove(int n) {
        // Blanks the slot instead of removing it, so the positions after it still line up with the
        // word's entries.
        entries.set(n, "");
    }

    @Override
    public void incSolutionsNeeded() {
        solutionsNeeded++;
    }

    @Override
    public void reset() {
        // Clears the progress, the count and every entry, but keeps the unlocked, started and
        // credit flags as they were.
        setProgress(new float[]{0, 0});
        solutionsNeeded = 0;
        for (int i = 0; i < entryCount(); i++) {
            remove(i);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XProgressImpl xProgress = (XProgressImpl) o;

        // Two progress objects with the same index are equal whatever their entries or flags hold.
        return index.equals(xProgress.index);

    }

    @Override
    public int hashCode() {
        return index.hashCode();
    }
}
