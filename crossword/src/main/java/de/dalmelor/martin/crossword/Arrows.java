package de.dalmelor.martin.crossword;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class Arrows {
    /**
     * Shared shapes indexed by arrowId-1. Until createArrows runs this is null and drawArrow would
     * throw a NullPointerException.
     */
    private static Path[] arrows;
    /**
     * Each shape is sized in fractions of linewidth and anchored near the origin. For example,
     * linewidth 40 gives shape 0 a tip at (10,10) and a base 20 high. Call this again whenever
     * linewidth changes.
     */
    public static void createArrows(float linewidth){
        arrows = new Path[6];
        arrows[0] = new Path();
        arrows[0].moveTo(0.0f, 0.0f);
        arrows[0].lineTo(linewidth/4.0f, linewidth/4.0f);
        arrows[0].lineTo(0.0f, linewidth/2.0f);
        arrows[0].lineTo(0.0f, 0.0f);
        arrows[0].close();
        arrows[1] = new Path();
        arrows[1].moveTo(0.0f, 0.0f);
        arrows[1].lineTo(linewidth/4.0f, linewidth/4.0f);
        arrows[1].lineTo(linewidth/2.0f, 0.0f);
        arrows[1].lineTo(0.0f, 0.0f);
        arrows[1].close();
        arrows[2] = new Path();
        arrows[2].moveTo(0.0f, 0.0f);
        arrows[2].lineTo(linewidth/4.0f*3.0f, 0.0f);
        arrows[2].lineTo(linewidth/4.0f*3.0f, linewidth/16.0f);
        arrows[2].lineTo(linewidth/2.0f, linewidth/4.0f);
        arrows[2].lineTo(linewidth/4.0f, linewidth/16.0f);
        arrows[2].lineTo(0.0f, linewidth/16.0f);
        arrows[2].lineTo(0.0f, 0.0f);
        arrows[2].close();
        arrows[3] = new Path();
        arrows[3].moveTo(linewidth, 0.0f);
        arrows[3].lineTo(linewidth/4.0f, 0.0f);
        arrows[3].lineTo(linewidth/4.0f, linewidth/16.0f);
        arrows[3].lineTo(linewidth/2.0f, linewidth/4.0f);
        arrows[3].lineTo(linewidth/4.0f*3.0f, linewidth/16.0f);
        arrows[3].lineTo(linewidth, linewidth/16.0f);
        arrows[3].lineTo(linewidth, 0.0f);
        arrows[3].close();
        arrows[4] = new Path();
        arrows[4].moveTo(0.0f, linewidth);
        arrows[4].lineTo(0.0f, linewidth/4.0f);
        arrows[4].lineTo(linewidth/16.0f, linewidth/4.0f);
        arrows[4].lineTo(linewidth/4.0f, linewidth/2.0f);
        arrows[4].lineTo(linewidth/16.0f, linewidth/4.0f*3.0f);
        arrows[4].lineTo(linewidth/16.0f, linewidth);
        arrows[4].lineTo(0.0f, linewidth);
        arrows[4].close();
        arrows[5] = new Path();
        arrows[5].moveTo(0.0f, 0.0f);
        arrows[5].lineTo(0.0f, linewidth/4.0f*3.0f);
        arrows[5].lineTo(linewidth/16.0f, linewidth/4.0f*3.0f);
        arrows[5].lineTo(linewidth/4.0f, linewidth/2.0f);
        arrows[5].lineTo(linewidth/16.0f, linewidth/4.0f);
        arrows[5].lineTo(linewidth/16.0f, 0.0f);
        arrows[5].lineTo(0.0f, 0.0f);
        arrows[5].close();
    }
    // arrowId is 1-based; unknown ids draw nothing
    public static void drawArrow(Canvas canvas, int xPosition, int yPosition, int arrowId, float linewidth, Paint print){
        float offsetX, offsetY;
        switch(arrowId){
            case 0:
                return;
            case 1:
                // The arrow sits in the next cell to the right, a quarter down. With x=2, y=1 and
                // linewidth 40, the offset is (120, 50).
                offsetX = (xPosition+1)*linewidth;
                offsetY = yPosition*linewidth+linewidth/4.0f;
                break;
            case 2:
                offsetX = xPosition*linewidth+linewidth/4.0f;
                offsetY = (yPosition+1)*linewidth;
                break;
            case 3:
                offsetX = (xPosition+1)*linewidth;
                offsetY = yPosition*linewidth+linewidth/8.0f;
                break;
            case 4:
                // The shape is placed one cell to the left of the given cell.
                offsetX = (xPosition-1)*linewidth;
                offsetY = yPosition*linewidth+linewidth/8.0f;
                break;
            case 5:
                offsetX = xPosition*linewidth+linewidth/8.0f;
                offsetY = (yPosition-1)*linewidth;
                break;
            case 6:
                offsetX = xPosition*linewidth+linewidth/8.0f;
                offsetY = (yPosition+1)*linewidth;
                break;
            default:
                return;
        }
        // Ids 1..6 map to indices 0..5; the other ids have already returned.
        Path thisArrow = arrows[arrowId-1];
        // The Path objects are shared, so the shift is undone after drawing. Without that, every
        // later draw would land further off.
        thisArrow.offset(offsetX, offsetY);
        canvas.drawPath(thisArrow, print);
        thisArrow.offset(-offsetX, -offsetY);
    }
}
