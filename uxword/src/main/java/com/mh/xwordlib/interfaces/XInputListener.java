package com.mh.xwordlib.interfaces;

/**
 * Hears the input panel: typing, done, dismissal, its buttons and mode changes.
 */
public interface XInputListener {
    void onInputEntering(String text);

    /**
     * Returns true when the input was judged.
     */
    boolean onInputFinished(String text);

    void onInputAborted(String text);

    void onSolutionButton();

    void onDeleteButton();

    void onDeleteAllButton();

    void onModeChange();

    boolean shouldShowSolutionButton();

    boolean shouldShowDeleteButton();
}
