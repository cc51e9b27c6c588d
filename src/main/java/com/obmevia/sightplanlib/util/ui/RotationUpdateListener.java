package com.obmevia.sightplanlib.util.ui;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Turns a view during an orientation change: the animated value (0 up to the quarter-turn distance)
 * is added to the rotation the view had at the start when turning forward, and subtracted when
 * turning back. The kind tells the builders apart (0: the preview image, 2: the flash buttons).
 */
public final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int startRotation;
    public final int kind;
    public final boolean forward;

    public RotationUpdateListener(View view, int startRotation, int kind, boolean forward) {
        this.view = view;
        this.startRotation = startRotation;
        this.kind = kind;
        this.forward = forward;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int delta = (Integer) animation.getAnimatedValue();
        view.setRotation(forward ? startRotation + delta : startRotation - delta);
    }
}
