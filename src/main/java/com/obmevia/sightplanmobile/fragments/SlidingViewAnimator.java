/*
 * Slides horizontally between two reusable views to move one level deeper into a view hierarchy or
 * back up it. pushNewView and popView build a pair of 300 ms translationX animators that run
 * together, record the direction and start the set. This fragment listens to each set, and when
 * one ends it swaps currentViewShown and nextViewToShow and calls the matching finished hook.
 * Subclasses must set both views before the first push or pop, put the incoming content in
 * nextViewToShow first, and override the four empty hooks to react.
 */
package com.obmevia.sightplanmobile.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment;

    public class SlidingViewAnimator extends ToolbarFragment implements Animator.AnimatorListener {
        protected static final long ANIMATION_DURATION = 300L;
        protected View currentViewShown;
        protected View nextViewToShow;
        protected int hierarchyPosition;
        protected boolean didPush;
        protected boolean didPop;
        protected boolean inAnimation;
        private ObjectAnimator moveRightCurrent;
        private ObjectAnimator moveLeftCurrent;
        private ObjectAnimator moveRightNext;
        private ObjectAnimator moveLeftNext;
        private AnimatorSet moveViewAnimationsLeft;
        private AnimatorSet moveViewAnimationsRight;

        @Override
        public void onAnimationEnd(Animator animation) {
            // The view that slid in becomes the current one; the old one is reused next time.
            View tmp = this.currentViewShown;
            this.currentViewShown = this.nextViewToShow;
            this.nextViewToShow = tmp;
            // The flags are checked after the swap, so inside onPushAnimationFinished or
            // onPopAnimationFinished currentViewShown is already the new view and inAnimation is
            // still true.
            if (didPush) {
                this.didPush = false;
                onPushAnimationFinished();
            } else if (didPop) {
                this.didPop = false;
                onPopAnimationFinished();
            }
            inAnimation = false;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            inAnimation = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}

        public void popView() {
            // The depth changes as soon as the pop starts, not when its animation ends.
            hierarchyPosition--;

            // With a right edge of 1080 px, the incoming view slides from -1080 to 0 while the
            // current one slides from 0 to 1080, so the content moves rightward.
            moveRightNext = ObjectAnimator.ofFloat(
                    nextViewToShow,
                    "translationX",
                    -currentViewShown.getRight(),
                    0f
            );

            moveRightCurrent = ObjectAnimator.ofFloat(
                    currentViewShown,
                    "translationX",
                    0f,
                    currentViewShown.getRight()
            );

            moveViewAnimationsRight = new AnimatorSet();
            moveViewAnimationsRight.setInterpolator(new FastOutSlowInInterpolator());
            moveViewAnimationsRight.setDuration(ANIMATION_DURATION);
            moveViewAnimationsRight.play(moveRightCurrent).with(moveRightNext);
            moveViewAnimationsRight.addListener(this);
            // The flag must be set before start so that onAnimationEnd knows which finished hook
            // to call.
            didPop = true;
            onPopAnimationStarted();
            moveViewAnimationsRight.start();
        }

        public void pushNewView(){
            hierarchyPosition++;

            // Mirror of popView: at a right edge of 1080 px the current view goes from 0 to -1080
            // and the incoming one from 1080 to 0.
            moveLeftCurrent = ObjectAnimator.ofFloat(
                    currentViewShown,
                    "translationX",
                    0f,
                    -currentViewShown.getRight()
            );

            moveLeftNext = ObjectAnimator.ofFloat(
                    nextViewToShow,
                    "translationX",
                    currentViewShown.getRight(),
                    0f
            );

            moveViewAnimationsLeft = new AnimatorSet();
            moveViewAnimationsLeft.setInterpolator(new FastOutSlowInInterpolator());
            moveViewAnimationsLeft.setDuration(ANIMATION_DURATION);
            moveViewAnimationsLeft.play(moveLeftCurrent).with(moveLeftNext);
            moveViewAnimationsLeft.addListener(this);
            didPush = true;
            onPushAnimationStarted();
            moveViewAnimationsLeft.start();
        }

        public void onPushAnimationStarted() {}
        public void onPushAnimationFinished() {}
        public void onPopAnimationStarted() {}
        public void onPopAnimationFinished() {}
    }
