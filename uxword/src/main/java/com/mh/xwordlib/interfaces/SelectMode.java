package com.mh.xwordlib.interfaces;

/**
 * How a tap selects squares and how typed text fills, judges, solves and clears them.
 */
public interface SelectMode {
    XEntry entry();

    int qIndex();

    int x();

    int y();

    void select(int x, int y);

    void reselect();

    void enter(String text);

    /**
     * Returns true when this call judged the input.
     */
    boolean finish(String text);

    void delete();

    void solve();

    boolean shouldShowDeleteButton();

    boolean shouldShowSolutionButton();
}
