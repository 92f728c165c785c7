/*
 * Holds the player's input and display options as six flags, plus the most recently used preview
 * and crossword indexes, all serialised under short JSON names. NORMAL and EXPERT are ready-made
 * sets of flags. The recent indexes are null in every new instance and are set separately.
 * Equality, hashing and toString look at the flags only.
 */
package com.mh.xwordlib.impl;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mh.xwordlib.interfaces.XUserSettings;

public class XUserSettingsImpl implements XUserSettings {

    /**
     * NORMAL has no false input, no confirmation, no full word and no single letter; the state is
     * shown and the keyboard hidden.
     */
    public static XUserSettingsImpl NORMAL = new XUserSettingsImpl(false, false, false, true, false, true);
    /**
     * EXPERT allows false input and needs confirmation, and does not show the state. Full word and
     * single letter stay off and the keyboard stays hidden, as in NORMAL.
     */
    public static XUserSettingsImpl EXPERT = new XUserSettingsImpl(true, true, false, false, false, true);

    public static final String TAG = XUserSettingsImpl.class.getSimpleName();

    @SerializedName("afe")
    @Expose
    private boolean solutionAllowFalseInput;
    @SerializedName("nec")
    @Expose
    private boolean inputNeedConfirmation;
    @SerializedName("ah")
    @Expose
    private boolean inputNeedFullWord;
    @SerializedName("sss")
    @Expose
    private boolean solutionShouldShowState;
    @SerializedName("ass")
    @Expose
    private boolean selectionAllowSingleLetter;
    @SerializedName("shk")
    @Expose
    private boolean shouldHideKeyboard;

    /**
     * The recent indexes are written as nested objects under XIndex's own short names, so they can
     * be read back with the same Gson setup.
     */
    @SerializedName("rpi")
    @Expose
    private XIndex recentPreviewIndex;
    @SerializedName("rxi")
    @Expose
    private XIndex recentXWordIndex;

    /**
     * The order of the parameters differs from the order of the fields. The first argument sets
     * solutionAllowFalseInput and the fifth sets selectionAllowSingleLetter.
     */
    public XUserSettingsImpl(boolean allowFalseInput, boolean needConfirmation, boolean needFullWord, boolean showState, boolean selectSingleLetter, boolean hideKeyboard) {
        setSolutionAllowFalseInput(allowFalseInput);
        setInputNeedConfirmation(needConfirmation);
        setInputNeedFullWord(needFullWord);
        setSolutionShouldShowState(showState);
        setSelectionAllowSingleLetter(selectSingleLetter);
        setShouldHideKeyboard(hideKeyboard);
    }

    @Override
    public boolean inputNeedConfirmation() {
        return inputNeedConfirmation;
    }

    @Override
    public boolean inputNeedFullWord() {
        return inputNeedFullWord;
    }

    @Override
    public boolean selectionAllowSingleLetter() {
        return selectionAllowSingleLetter;
    }

    @Override
    public boolean solutionAllowFalseInput() {
        return solutionAllowFalseInput;
    }

    @Override
    public boolean solutionShouldShowState() {
        return solutionShouldShowState;
    }

    @Override
    public void setInputNeedConfirmation(boolean b) {
        this.inputNeedConfirmation = b;
    }

    @Override
    public void setInputNeedFullWord(boolean b) {
        this.inputNeedFullWord = b;
    }

    @Override
    public void setSelectionAllowSingleLetter(boolean b) {
        this.selectionAllowSingleLetter = b;
    }

    @Override
    public void setSolutionAllowFalseInput(boolean b) {
        this.solutionAllowFalseInput = b;
    }

    @Override
    public void setSolutionShouldShowState(boolean b) {
        this.solutionShouldShowState = b;
    }

    @Override
    public void setRecentPreviewIndex(XIndex recentPreviewIndex) {
        this.recentPreviewIndex = recentPreviewIndex;
    }

    @Override
    public XIndex getRecentPreviewIndex() {
        return recentPreviewIndex;
    }

    @Override
    public void setRecentXWordIndex(XIndex index) {
        this.recentXWordIndex = index;
    }

    @Override
    public XIndex getRecentXWordIndex() {
        return this.recentXWordIndex;
    }

    @Override
    public boolean shouldHideKeyboard() {
        return this.shouldHideKeyboard;
    }

    @Override
    public void setShouldHideKeyboard(boolean b) {
        this.shouldHideKeyboard = b;
    }

    @Override
    public String toString() {
        return String.format("[AFI : %s  NEC : %s  AH : %s  SSS : %s  ASL : %s  SHK : %s]",
                Boolean.toString(solutionAllowFalseInput),
                Boolean.toString(inputNeedConfirmation),
                Boolean.toString(inputNeedFullWord),
                Boolean.toString(solutionShouldShowState),
                Boolean.toString(selectionAllowSingleLetter),
                Boolean.toString(shouldHideKeyboard));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        XUserSettingsImpl that = (XUserSettingsImpl) o;

        // Two settings with the same six flags are equal even when their recent indexes differ.
        if (solutionAllowFalseInput != that.solutionAllowFalseInput) return false;
        if (inputNeedConfirmation != that.inputNeedConfirmation) return false;
        if (inputNeedFullWord != that.inputNeedFullWord) return false;
        if (solutionShouldShowState != that.solutionShouldShowState) return false;
        if (shouldHideKeyboard != that.shouldHideKeyboard) return false;
        return selectionAllowSingleLetter == that.selectionAllowSingleLetter;

    }

    @Override
    public int hashCode() {
        // Each flag adds 0 or 1 in base 31, in field order. NORMAL, with flags 0,0,0,1,0,1, gives
        // 31*31+1 = 962.
        int result = (solutionAllowFalseInput ? 1 : 0);
        result = 31 * result + (inputNeedConfirmation ? 1 : 0);
        result = 31 * result + (inputNeedFullWord ? 1 : 0);
        result = 31 * result + (solutionShouldShowState ? 1 : 0);
        result = 31 * result + (selectionAllowSingleLetter ? 1 : 0);
        result = 31 * result + (shouldHideKeyboard ? 1 : 0);
        return result;
    }
}
