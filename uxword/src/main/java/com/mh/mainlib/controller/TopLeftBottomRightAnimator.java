package com.mh.mainlib.controller;

/**
 * animates the grid by letting white color growing from top left to bottom right
 */
public class TopLeftBottomRightAnimator extends DrawInfoAnimatorImpl{


    public TopLeftBottomRightAnimator(int delay, int duration){
        super(delay, duration);
    }

    @Override
    int delay(int x, int y, int maxX, int maxY) {
        //we grow top left to bottom right
        return x + y;
    }
}
