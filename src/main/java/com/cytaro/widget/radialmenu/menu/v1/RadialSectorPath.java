package com.cytaro.widget.radialmenu.menu.v1;

import android.graphics.Path;
import android.graphics.RectF;

/**
 *
 * This class is used to draw the display of menu items as a pie slice.
 *
 */
public final class RadialSectorPath extends Path {

    private int centerX;
    private int centerY;
    private int innerRadius;
    private int outerRadius;
    private float startAngle;
    private float sweepAngle;

    /**
     * @param centerX x position of the center
     * @param centerY y position of the center
     * @param innerRadius inner radius of the circle
     * @param outerRadius outer radius of the circle
     * @param startAngle start angle in degrees
     * @param sweepAngle sweep angle in degrees
     */
    protected RadialSectorPath(int centerX, int centerY, int innerRadius, int outerRadius, float startAngle, float sweepAngle) {
        super();
        // Degrees here, unlike the radians of isTouchInSector. Wraps only once, so values of 720
        // or more stay above 360.
        if (startAngle >= 360) {
            startAngle -= 360;
        }

        this.centerX = centerX;
        this.centerY = centerY;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;

        //initialize the circles that will create the arc Path.
        RectF innerArcRect = new RectF();
        RectF outerArcRect = new RectF();

        //creating inner circle.
        innerArcRect.set(this.centerX - this.innerRadius, this.centerY - this.innerRadius, this.centerX + this.innerRadius, this.centerY + this.innerRadius);

        //creating outer circle.
        outerArcRect.set(this.centerX - this.outerRadius, this.centerY - this.outerRadius, this.centerX + this.outerRadius, this.centerY + this.outerRadius);

        //resetting the path
        this.reset();

        //draws actual path, determines direction based on positives or negative sweep angle
        this.arcTo(outerArcRect, startAngle, sweepAngle);
        // The first arcTo on the empty path starts with a move; this one adds a line across to the
        // inner circle at startAngle + sweepAngle and runs back, and close() joins to the outer
        // start, forming a ring slice. E.g. start 30, sweep 60: outer 30 to 90, inner 90 to 30.
        this.arcTo(innerArcRect, startAngle + sweepAngle, -sweepAngle);
        this.close();
    }

}
