package com.obmevia.sightplanlib.util.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.media2.OrientationHandler;

/**
 * End listener of the orientation rotations. The rotations animate in whole degrees, so when one
 * finishes normally the rotated views are snapped to the nearest quarter turn. A cancelled
 * rotation is left where it stopped, because the next one starts from there.
 * kind 0: target is an OrientationHandler driving an OrientationRotatingImageView;
 * kind 2: target is a CameraFlashFloatingActionButton;
 * kind 3: target is an OrientationHandler driving a FlashOptionsView (its three buttons).
 */
public final class FlashAnimationListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;
    private boolean cancelled;

    public FlashAnimationListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (cancelled) {
            return;
        }
        switch (kind) {
            case 0: {
                Object view = ((OrientationHandler) target).target;
                if (view instanceof View) {
                    snap((View) view);
                }
                break;
            }
            case 3: {
                Object view = ((OrientationHandler) target).target;
                if (view instanceof FlashOptionsView) {
                    FlashOptionsView options = (FlashOptionsView) view;
                    snap(options.autoButton);
                    snap(options.onButton);
                    snap(options.offButton);
                }
                break;
            }
            default:
                if (target instanceof View) {
                    snap((View) target);
                }
                break;
        }
    }

    private static void snap(View view) {
        if (view == null) {
            return;
        }
        float quarter = Math.round(view.getRotation() / 90f) * 90f;
        view.setRotation(quarter % 360f);
    }
}
