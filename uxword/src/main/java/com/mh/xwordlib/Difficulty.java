package com.mh.xwordlib;

/**
 * The ordinal is the difficulty stored in an XIndex.
 */
public enum Difficulty {
    EASY, MEDIUM, HARD
}
