/*
 * Copies each animated integer into the bottom margin of one flash button, which is how
 * FlashOptionsView slides its buttons. slideButtons uses modes 0 (off button) and 1 (on button) to
 * move them toward -buttonHeight, and expandButtons uses 2 (off button) and 3 (on button) to move
 * them toward marginPx. No mode moves the auto button.
 */
package com.obmevia.sightplanlib.util.ui;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

public final class FlashMarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    // 0 and 2 move the off button, 1 and others move the on button
    public final int mode;
    public final FlashOptionsView flashOptionsView;

    public FlashMarginAnimatorListener(FlashOptionsView flashOptionsView, int mode) {
        this.mode = mode;
        this.flashOptionsView = flashOptionsView;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0: {
                // The cast holds because every animator given this listener is built with
                // ValueAnimator.ofInt; a float animator would throw ClassCastException here.
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flashOptionsView.offButton.getLayoutParams();
                layoutParams.bottomMargin = intValue;
                // Setting the params back, rather than only changing the field, requests a new
                // layout so the margin change shows on screen.
                flashOptionsView.offButton.setLayoutParams(layoutParams);
                return;
            }
            case 1: {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flashOptionsView.onButton.getLayoutParams();
                layoutParams.bottomMargin = intValue;
                flashOptionsView.onButton.setLayoutParams(layoutParams);
                return;
            }
            case 2: {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flashOptionsView.offButton.getLayoutParams();
                layoutParams.bottomMargin = intValue;
                flashOptionsView.offButton.setLayoutParams(layoutParams);
                return;
            }
            // Mode 3, as passed by expandButtons, lands here and moves the on button.
            default: {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flashOptionsView.onButton.getLayoutParams();
                layoutParams.bottomMargin = intValue;
                flashOptionsView.onButton.setLayoutParams(layoutParams);
                return;
            }
        }
    }
}
