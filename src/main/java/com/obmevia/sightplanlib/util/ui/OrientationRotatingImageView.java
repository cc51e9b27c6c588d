/*
 * Image view that owns an orientation handler, built with this view and mode 1. It keeps the
 * handler enabled only while attached and only when the handler can detect orientation. The
 * rotation fields and animation duration are public state that this class only initialises.
 */
package com.obmevia.sightplanlib.util.ui;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.media2.OrientationHandler;

/**
 * ImageView implementation that will rotate to the current device orientiation
 */
public class OrientationRotatingImageView extends AppCompatImageView  {

    public int currentRotation = 0;
    public int targetRotation = 0;
    public int animationDuration;
    public AnimatorSet rotationAnimator;
    public OrientationHandler orientationDetector;

    /**
     * Outside the layout editor, each constructor reads the short animation time and builds the
     * handler; in the editor the handler stays null, which is why attach and detach return early
     * there.
     */
    public OrientationRotatingImageView(final Context context) {
        super(context);
        if(!isInEditMode() && !isInEditMode()) {
            animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            orientationDetector = new OrientationHandler(this, getContext(), 1);
        }
    }

    public OrientationRotatingImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode() && !isInEditMode()) {
            animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            orientationDetector = new OrientationHandler(this, getContext(), 1);
        }
    }

    public OrientationRotatingImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        if(!isInEditMode() && !isInEditMode()) {
            animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            orientationDetector = new OrientationHandler(this, getContext(), 1);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(isInEditMode()) {
            return;
        }

        // Only a handler that can detect orientation is enabled, and detach disables it under the
        // same check, keeping the two calls paired.
        if (orientationDetector.canDetectOrientation()) {
            orientationDetector.enable();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(isInEditMode()) {
            return;
        }

        if(orientationDetector.canDetectOrientation()) {
            orientationDetector.disable();
        }
    }
}
