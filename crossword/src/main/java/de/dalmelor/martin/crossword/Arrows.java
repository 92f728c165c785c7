/*
 * Builds six filled arrow shapes as Paths scaled to a cell size and draws one of them at a grid
 * cell on a Canvas. The shapes live in a static array that every caller shares, so createArrows
 * must run before drawArrow. drawArrow moves the chosen shared path to the cell, draws it, then
 * moves it back, so each stored shape stays anchored near the origin.
 */
package de.dalmelor.martin.crossword;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class Arrows {
    /**
     * Null until createArrows runs; index is arrowId minus one.
     */
    private static Path[] arrows;
    /**
     * Each shape is sized in fractions of cellSize and anchored near the origin. For example,
     * cellSize 40 gives shape 0 a tip at (10,10) and a base 20 high. Call this again whenever
     * cellSize changes.
     */
    public static void createArrows(float cellSize){
        // Each call replaces all six paths, so shapes built for an older cellSize are dropped.
        arrows = new Path[6];
        arrows[0] = new Path();
        arrows[0].moveTo(0.0f, 0.0f);
        // Shape 1 is a triangle with its base along the top edge and its tip pointing down.
        arrows[0].lineTo(cellSize/4.0f, cellSize/4.0f);
        arrows[0].lineTo(0.0f, cellSize/2.0f);
        arrows[0].lineTo(0.0f, 0.0f);
        arrows[0].close();
        arrows[1] = new Path();
        arrows[1].moveTo(0.0f, 0.0f);
        arrows[1].lineTo(cellSize/4.0f, cellSize/4.0f);
        arrows[1].lineTo(cellSize/2.0f, 0.0f);
        arrows[1].lineTo(0.0f, 0.0f);
        arrows[1].close();
        arrows[2] = new Path();
        arrows[2].moveTo(0.0f, 0.0f);
        // A bar three quarters of a cell wide and a sixteenth high, with a point hanging down in
        // the middle; cellSize 40 gives a bar from x 0 to 30, 2.5 high, and a tip at (20,10).
        arrows[2].lineTo(cellSize/4.0f*3.0f, 0.0f);
        arrows[2].lineTo(cellSize/4.0f*3.0f, cellSize/16.0f);
        arrows[2].lineTo(cellSize/2.0f, cellSize/4.0f);
        arrows[2].lineTo(cellSize/4.0f, cellSize/16.0f);
        arrows[2].lineTo(0.0f, cellSize/16.0f);
        arrows[2].lineTo(0.0f, 0.0f);
        arrows[2].close();
        arrows[3] = new Path();
        // Like shape 2, but the bar runs from a quarter cell to the full cell width; cellSize 40
        // gives a bar from x 10 to 40 and the same tip at (20,10).
        arrows[3].moveTo(cellSize, 0.0f);
        arrows[3].lineTo(cellSize/4.0f, 0.0f);
        arrows[3].lineTo(cellSize/4.0f, cellSize/16.0f);
        arrows[3].lineTo(cellSize/2.0f, cellSize/4.0f);
        arrows[3].lineTo(cellSize/4.0f*3.0f, cellSize/16.0f);
        arrows[3].lineTo(cellSize, cellSize/16.0f);
        arrows[3].lineTo(cellSize, 0.0f);
        arrows[3].close();
        arrows[4] = new Path();
        // A thin vertical bar from a quarter cell down to the bottom, with a point sticking right
        // at half height.
        arrows[4].moveTo(0.0f, cellSize);
        arrows[4].lineTo(0.0f, cellSize/4.0f);
        arrows[4].lineTo(cellSize/16.0f, cellSize/4.0f);
        arrows[4].lineTo(cellSize/4.0f, cellSize/2.0f);
        arrows[4].lineTo(cellSize/16.0f, cellSize/4.0f*3.0f);
        arrows[4].lineTo(cellSize/16.0f, cellSize);
        arrows[4].lineTo(0.0f, cellSize);
        arrows[4].close();
        arrows[5] = new Path();
        // A thin vertical bar from the top down to three quarters of a cell, with the same
        // right-pointing tip at half height.
        arrows[5].moveTo(0.0f, 0.0f);
        arrows[5].lineTo(0.0f, cellSize/4.0f*3.0f);
        arrows[5].lineTo(cellSize/16.0f, cellSize/4.0f*3.0f);
        arrows[5].lineTo(cellSize/4.0f, cellSize/2.0f);
        arrows[5].lineTo(cellSize/16.0f, cellSize/4.0f);
        arrows[5].lineTo(cellSize/16.0f, 0.0f);
        arrows[5].lineTo(0.0f, 0.0f);
        arrows[5].close();
    }
    // arrowId is 1-based; unknown ids draw nothing
    public static void drawArrow(Canvas canvas, int xPosition, int yPosition, int arrowId, float cellSize, Paint paint){
        float offsetX, offsetY;
        switch(arrowId){
            case 0:
                return;
            case 1:
                // The arrow sits in the next cell to the right, a quarter down. With x=2, y=1 and
                // cellSize 40, the offset is (120, 50).
                offsetX = (xPosition+1)*cellSize;
                offsetY = yPosition*cellSize+cellSize/4.0f;
                break;
            case 2:
                // Places the shape in the cell below, a quarter cell in from the left edge.
                offsetX = xPosition*cellSize+cellSize/4.0f;
                offsetY = (yPosition+1)*cellSize;
                break;
            case 3:
                offsetX = (xPosition+1)*cellSize;
                offsetY = yPosition*cellSize+cellSize/8.0f;
                break;
            case 4:
                // Places the shape one cell to the left; x=2 with cellSize 40 gives offsetX 40.
                offsetX = (xPosition-1)*cellSize;
                offsetY = yPosition*cellSize+cellSize/8.0f;
                break;
            case 5:
                offsetX = xPosition*cellSize+cellSize/8.0f;
                // Places the shape in the cell above.
                offsetY = (yPosition-1)*cellSize;
                break;
            case 6:
                offsetX = xPosition*cellSize+cellSize/8.0f;
                offsetY = (yPosition+1)*cellSize;
                break;
            default:
                return;
        }
        Path thisArrow = arrows[arrowId-1];
        // offset changes the shared path in place, so it has to be undone after drawing, or the
        // next draw would start from a shifted anchor.
        thisArrow.offset(offsetX, offsetY);
        canvas.drawPath(thisArrow, paint);
        thisArrow.offset(-offsetX, -offsetY);
    }
}
