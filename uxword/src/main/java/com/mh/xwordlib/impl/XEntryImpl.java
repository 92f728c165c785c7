/*
 * Holds one crossword entry as fixed data: a (defx, defy) square, the fromx/fromy and tox/toy
 * squares, the question lines, the answer and an int direction. The constructor sets every field
 * and nothing else writes them, so each getter returns exactly what was passed in.
 */
package com.mh.xwordlib.impl;

import com.mh.xwordlib.interfaces.XEntry;

public class XEntryImpl implements XEntry {

    private int defx;
    private int defy;
    private int fromx;
    private int fromy;
    private int tox;
    private int toy;
    /**
     * The array passed in is kept as is and returned by question() without a copy.
     */
    private String[] question;
    private String answer;
    private int direction;

    public XEntryImpl(int defx, int defy, int fromx, int fromy, int tox, int toy, String[] question, String answer, int direction) {
        this.defx = defx;
        this.defy = defy;
        this.fromx = fromx;
        this.fromy = fromy;
        this.tox = tox;
        this.toy = toy;
        this.question = question;
        this.answer = answer;
        this.direction = direction;
    }

    @Override
    public int defx() {
        return defx;
    }

    @Override
    public int defy() {
        return defy;
    }

    @Override
    public int fromx() {
        return fromx;
    }

    @Override
    public int fromy() {
        return fromy;
    }

    @Override
    public int tox() {
        return tox;
    }

    @Override
    public int toy() {
        return toy;
    }

    @Override
    public String[] question() {
        return question;
    }

    @Override
    public String answer() {
        return answer;
    }

    @Override
    public int direction() {
        return direction;
    }
}
