/*
 * Getter and setter pairs for six play-mode switches (input confirmation, full-word input,
 * single-letter selection, wrong input in solutions, state display and keyboard hiding), plus the
 * index of the last previewed set and of the last opened puzzle.
 */
package com.mh.xwordlib.interfaces;

import com.mh.xwordlib.impl.XIndex;

/**
 * The play mode switches and the recently opened indices.
 */
public interface XUserSettings {
    boolean inputNeedConfirmation();

    boolean inputNeedFullWord();

    boolean selectionAllowSingleLetter();

    boolean solutionAllowFalseInput();

    boolean solutionShouldShowState();

    boolean shouldHideKeyboard();

    void setInputNeedConfirmation(boolean b);

    void setInputNeedFullWord(boolean b);

    void setSelectionAllowSingleLetter(boolean b);

    void setSolutionAllowFalseInput(boolean b);

    void setSolutionShouldShowState(boolean b);

    void setShouldHideKeyboard(boolean b);

    void setRecentPreviewIndex(XIndex index);

    XIndex getRecentPreviewIndex();

    void setRecentXWordIndex(XIndex index);

    XIndex getRecentXWordIndex();
}
