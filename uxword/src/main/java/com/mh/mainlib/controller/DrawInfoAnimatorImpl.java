/*
 * Fades a crossword grid in with a stagger: every non-null cell and every arrow is set transparent
 * and then faded to full opacity. The subclass's delay(x,y,maxX,maxY) gives a step count per
 * position, which is multiplied by the constructor's delay.
 */
package com.mh.mainlib.controller;

import com.mh.xwordlib.interfaces.XCellDrawInfo;
import com.mh.xwordlib.interfaces.XWordDrawInfo;
import com.mh.xwordlib.views.arrows.Arrow;

/**
 * helper class for simple animations
 */
public abstract class DrawInfoAnimatorImpl implements DrawInfoAnimator {

    private int delay;
    private int duration;

    public DrawInfoAnimatorImpl(int delay, int duration){
        this.delay = delay;
        this.duration = duration;
    }

    @Override
    public void animate(XWordDrawInfo drawInfo) {
        int maxX = drawInfo.getCells().length;
        // maxY is read from the first column, so the grid needs at least one column and is taken
        // to be rectangular.
        int maxY = drawInfo.getCells()[0].length;

        //fade all cells
        for(int x=0; x<maxX; x++){
            for(int y=0; y<maxY; y++){
                XCellDrawInfo c = drawInfo.getCells()[x][y];
                if(c != null){
                    c.setAlpha(0f);
                    // For example, with TopLeftBottomRightAnimator and a delay of 20, cell (2,3)
                    // starts its fade at (2+3)*20 = 100.
                    c.fade(1f, delay(x,y,maxX,maxY)*delay, duration);
                }
            }
        }

        //fade all arrows
        for(Arrow a : drawInfo.getArrowList()){
            int x = a.getX();
            int y = a.getY();
            a.setAlpha(0f);
            // Each arrow uses the step count of its own grid position, so it fades in together
            // with the cell it sits on.
            a.fade(1f, delay(x,y,maxX,maxY)*delay, duration);
        }
    }

    /**
     * return the delay of field x,y in a theoretical field maxX x maxY
     */
    abstract int delay(int x, int y, int maxX, int maxY);
}
