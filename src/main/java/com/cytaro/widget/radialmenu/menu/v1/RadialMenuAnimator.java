package com.cytaro.widget.radialmenu.menu.v1;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * This class is used for handling Animation of the Radial Menu
 */

public final class RadialMenuAnimator {

    /**
     * Each animate call replaces these fields, so they hold only the parts of the last animation.
     */
    private ScaleAnimation scaleAnimation;
    private RotateAnimation rotateAnimation;
    private TranslateAnimation translateAnimation;
    /**
     * Duration for the five-argument animateIn and animateOut; the six-argument animateIn does not
     * store its argument here.
     */
    private long duration = 0;

    /**
     * Gets the animation even ready for when a menu item is touched.
     *
     * @param img      the view to animate
     * @param ctrX     the x coordinate of the center
     * @param ctrY     the y coordinate of the center
     * @param posX     the x coordinate that the view will travel to
     * @param posY     the y coordinate that the view will travel to
     * @param duration the time of animation in millis
     */
    protected final void animateIn(View img, int ctrX, int ctrY, int posX, int posY, long duration) {


        // Pivots are in the view's own coordinates, so rotation and scale grow out of the menu
        // center rather than the view's corner.
        rotateAnimation = new RotateAnimation(0f, 360f, ctrX, ctrY);

        scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, ctrX, ctrY);

        scaleAnimation.setInterpolator(new DecelerateInterpolator());

        // Starts offset by (pos - ctr) and ends at 0, the view's layout position; e.g. ctr
        // (100,100) and pos (40,160) start it at (-60,+60).
        translateAnimation = new TranslateAnimation(
                (posX - ctrX), 0f, (posY - ctrY), 0f);

        AnimationSet set = new AnimationSet(true);

        set.addAnimation(rotateAnimation);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);

        set.setDuration(duration);

        // A view animation moves only the drawing; the view's bounds and touch area stay where
        // they are.
        img.startAnimation(set);
    }

    /**
     * Gets the animation even ready for when a menu item is touched.
     * Uses a predefined duration.
     *
     * @param img  the view to animate
     * @param ctrX the x coordinate of the center
     * @param ctrY the y coordinate of the center
     * @param posX the x coordinate that the view will travel to
     * @param posY the y coordinate that the view will travel to
     */
    protected final void animateIn(View img, int ctrX, int ctrY, int posX, int posY) {


        rotateAnimation = new RotateAnimation(0f, 360f, ctrX, ctrY);

        scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, ctrX, ctrY);

        scaleAnimation.setInterpolator(new DecelerateInterpolator());

        translateAnimation = new TranslateAnimation(
                (posX - ctrX), 0f, (posY - ctrY), 0f);

        AnimationSet set = new AnimationSet(true);

        set.addAnimation(rotateAnimation);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);

        set.setDuration(duration);

        img.startAnimation(set);
    }

    /**
     * Gets the animation even ready for when a menu item is untouched.
     * If the animate method is called with parameters corresponding to
     * the center and the end of the translation, this animation will
     * return the view to the center of the radial menu.
     *
     * @param img  the view to animate
     * @param ctrX the x coordinate of the start
     * @param ctrY the y coordinate of the start
     * @param posX the x coordinate that the view will travel to
     * @param posY the y coordinate that the view will travel to
     */
    protected final void animateOut(View img, int ctrX, int ctrY, int posX, int posY) {

        // Mirror of animateIn: unwinds the spin, shrinks to 0 and slides from the layout position
        // out to the (pos - ctr) offset. Without fillAfter the view is drawn normally again once
        // the set ends.
        rotateAnimation = new RotateAnimation(360f, 0f, ctrX, ctrY);

        scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, ctrX, ctrY);

        scaleAnimation.setInterpolator(new AccelerateInterpolator());

        translateAnimation = new TranslateAnimation(
                0f, (posX - ctrX), 0f, (posY - ctrY));

        AnimationSet set = new AnimationSet(true);

        set.addAnimation(rotateAnimation);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimation);

        set.setDuration(duration);

        img.startAnimation(set);
    }


    /**
     * Checks whether a touch point lies inside a ring sector.
     *
     * @param touchX x location of the touch press
     * @param touchY y location of the touch press
     * @param centerX x coordinate of the center
     * @param centerY y coordinate of the center
     * @param innerRadius inner radius of the circle
     * @param outerRadius outer radius of the circle
     * @param startAngle start angle in RAD
     * @param sweep sweep in RAD
     * @return true if the touch point is in this sector, otherwise false.
     */
    protected static boolean isTouchInSector(double touchX, double touchY, float centerX, float centerY, int innerRadius, int outerRadius, double startAngle, double sweep) {
        // Centre our coordinates on 0,0 so 0 angle is at 3 o'clock
        touchX -= centerX;
        touchY -= centerY;
        // Atan2 is what we want, 0 is at 3 o'clock
        double w = Math.atan2(touchY, touchX);
        // And we use radians for simplicities sake
        if (w < 0) {
            // atan2 returns -π..π; this maps w into 0..2π so it compares with positive start
            // angles.
            w += 2 * Math.PI;
        }

        // If the start of our segment is outside the 0-360 boundary then wrap:
        if (startAngle >= 2 * Math.PI) {
            // Wraps only once, so startAngle must be below 4π, and negative values are not
            // wrapped. Sweep is taken as positive. A sector past 2π is caught by the second check:
            // start 5.5, sweep 1.0, touch w 0.2 gives 0.2 + 2π ≈ 6.48, inside 5.5..6.5.
            startAngle -= 2 * Math.PI;
        }

        // Firstly work out if the angle is warped around our break point and if so unwarp it :)
        boolean isInBounds;

        // If the touch angle w is between the arc angles then we're good :)
        isInBounds = (w >= startAngle && w <= startAngle + sweep);
        // If not maybe we're in a warped segment
        if (!isInBounds) {
            // Segment crossing the 0 angle
            isInBounds = (w + 2 * Math.PI >= startAngle && w + 2 * Math.PI <= startAngle + sweep);
        }
        // Finally just check we're in the radius :) (not in the hole!)
        if (isInBounds) {    // No point checking if possible
            // Squared distances avoid a square root; both bounds are strict, so a touch exactly on
            // either ring is outside.
            double radius = touchX * touchX + touchY * touchY;
            isInBounds = radius < (outerRadius * outerRadius) && radius > (innerRadius * innerRadius);
        }
        return isInBounds;
    }

}
