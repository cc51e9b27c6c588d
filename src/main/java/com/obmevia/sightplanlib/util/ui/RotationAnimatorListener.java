/*
 * Turns an animated integer into a rotation of the flash button: it adds the value to startAngle,
 * or subtracts it when not clockwise, and wraps the result into 0..359 degrees.
 */
package com.obmevia.sightplanlib.util.ui;

import android.animation.ValueAnimator;

public final class RotationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CameraFlashFloatingActionButton button;
    public final boolean clockwise;
    public final int startAngle;

    public RotationAnimatorListener(final CameraFlashFloatingActionButton pView, boolean clockwise, int startAngle) {
        this.button = pView;
        this.clockwise = clockwise;
        this.startAngle = startAngle;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator pAnimator) {

        Object animatedValue = pAnimator.getAnimatedValue();

        int value = ((Integer) animatedValue).intValue();
        boolean clockwise = this.clockwise;
        int mStartAngle = this.startAngle;

        // Start 300 plus 90 gives 390, stored as 30; counterclockwise, start 30 minus 90 gives
        // -60, stored as 300. A single wrap keeps that range only for offsets up to 360.
        if (clockwise) {
            value = mStartAngle + value;
            if (value >= 360) {
                value -= 360;
            }
        } else {
            value = mStartAngle - value;
            if (value < 0) {
                value += 360;
            }
        }

        this.button.setRotation((float) value);
    }
}
