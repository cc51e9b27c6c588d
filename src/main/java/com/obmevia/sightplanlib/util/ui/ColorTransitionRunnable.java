/*
 * Each run builds and starts a new ValueAnimator, so posting the same runnable twice gives two
 * independent animations. ArgbEvaluator interpolates the alpha, red, green and blue channels, so
 * the update listener receives Integer colour values that start at fromColor and end at toColor
 * over 400 ms.
 */
package com.obmevia.sightplanlib.util.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Posted on a view: animates a colour from fromColor to toColor (the update listener paints it)
 * and, once the animation has ended, runs endAction when there is one.
 */
public final class ColorTransitionRunnable implements Runnable {
    private static final long DURATION_MS = 400L;

    public final View view;
    public final int fromColor;
    public final int toColor;
    public final ValueAnimator.AnimatorUpdateListener updateListener;
    public final Runnable endAction;

    public ColorTransitionRunnable(View view, int fromColor, int toColor,
                                   ValueAnimator.AnimatorUpdateListener updateListener, Runnable endAction) {
        this.view = view;
        this.fromColor = fromColor;
        this.toColor = toColor;
        this.updateListener = updateListener;
        this.endAction = endAction;
    }

    @Override
    public final void run() {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(updateListener);
        // onAnimationEnd also follows a cancel, so endAction runs even when the animation is
        // cancelled rather than finished.
        if (endAction != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    endAction.run();
                }
            });
        }
        animator.start();
    }
}
