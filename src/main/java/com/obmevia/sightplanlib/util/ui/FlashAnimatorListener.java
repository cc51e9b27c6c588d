/*
 * Finishes the expand and collapse animations that FlashOptionsView starts. After a collapse (mode
 * 0, from slideButtons) it shows only the current mode's button, and after an expand (mode 1, from
 * expandButtons) it reapplies the selection highlight. Both paths clear the animating flag that
 * FlashModeClickListener checks before acting on a tap.
 */
package com.obmevia.sightplanlib.util.ui;

import android.animation.Animator;

public final class FlashAnimatorListener implements Animator.AnimatorListener {
    // 0 = collapse finished, otherwise expand finished
    public final int mode;
    public final FlashOptionsView flashOptionsView;

    public FlashAnimatorListener(final FlashOptionsView flashOptionsView, int mode) {
        this.mode = mode;
        this.flashOptionsView = flashOptionsView;
    }

    @Override
    public final void onAnimationCancel(final Animator pAnimation) {
    }

    @Override
    public final void onAnimationEnd(final Animator pAnimation) {
        switch (mode) {
            case 0:
                this.flashOptionsView.applyVisibility();
                // The flag is cleared only at the end, so taps are ignored for the whole slide;
                // until this runs, every flash button click returns without effect.
                this.flashOptionsView.animating = false;
                return;
            default:
                this.flashOptionsView.refreshSelection();
                this.flashOptionsView.animating = false;
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(final Animator pAnimation) {
    }

    @Override
    public final void onAnimationStart(final Animator pAnimation) {
    }

    private final void onAnimationPaused(Animator animator) {
    }

    private final void onAnimationResumed(Animator animator) {
    }

    private final void onAnimationReversed(Animator animator) {
    }

    private final void onAnimationProgressed(Animator animator) {
    }

    private final void onAnimationSettled(Animator animator) {
    }

    private final void onAnimationAborted(Animator animator) {
    }
}
