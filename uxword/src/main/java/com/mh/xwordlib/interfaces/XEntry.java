package com.mh.xwordlib.interfaces;

/**
 * One clue: the clue square (def), the first and last answer square (from, to), the clue lines,
 * the answer and the arrow direction.
 */
public interface XEntry {
    int defx();

    int defy();

    int fromx();

    int fromy();

    int tox();

    int toy();

    String[] question();

    String answer();

    int direction();
}
