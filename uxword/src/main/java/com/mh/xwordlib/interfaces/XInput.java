/*
 * Lets a controller fill the input panel with clue, answer, hint and letter count, show or hide
 * the panel and keyboard, and listen to it.
 */
package com.mh.xwordlib.interfaces;

/**
 * The input panel for the selected entry.
 */
public interface XInput {
    void setInputListener(XInputListener listener);

    void setQuestion(String question);

    void setAnswer(String answer);

    void setHintText(String hint);

    void setLetterCount(int letters);

    void clearInput();

    void showInput();

    void hideInput();

    void showKeyboard();

    void hideKeyboard();
}
