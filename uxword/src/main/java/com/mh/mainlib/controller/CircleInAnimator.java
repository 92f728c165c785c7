package com.mh.mainlib.controller;

/**
 * animates the grid by letting white color circle inwards
 */
public class CircleInAnimator extends DrawInfoAnimatorImpl{


    public CircleInAnimator(int delay, int duration){
        super(delay, duration);
    }

    @Override
    int delay(int x, int y, int maxX, int maxY) {
        //delay grows with the squared distance from the center
        x = maxX / 2 - x;
        y = maxY / 2 - y;
        return x*x + y*y;
    }

}
