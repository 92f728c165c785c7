package com.mh.mainlib;

/**
 * Where an interstitial is asked for: before a game starts, or after a word inside it.
 */
public enum AdPlacement {
    PREGAME, GAME
}
