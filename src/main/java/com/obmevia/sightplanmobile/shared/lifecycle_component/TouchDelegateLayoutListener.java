package com.obmevia.sightplanmobile.shared.lifecycle_component;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.obmevia.sightplanlib.AutoFitTextView;

/**
 * This class figures out the bounds of a subview (hit rectangle) and sets up a
 * <code>TouchDelegate</code> for this rect on the target Toolbar.
 */
public final class TouchDelegateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    // Mode that removes the listener on the first layout pass
    static final int ONCE = 0;

    public final AutoFitTextView targetView;
    public final Toolbar            toolbar;
    public final int                mode;

    /**
     * Mode ONCE removes the listener on every pass. Any other mode keeps it attached until the
     * target has been laid out.
     */
    public TouchDelegateLayoutListener(AutoFitTextView targetView, Toolbar toolbar, int mode) {
        this.mode = mode;
        this.targetView = targetView;
        this.toolbar = toolbar;
    }

    @Override final public void onGlobalLayout() {
        final View target = targetView;
        ViewTreeObserver viewTreeObserver;

        switch (mode) {
            case ONCE:
                viewTreeObserver = target.getViewTreeObserver();
                // The listener is removed before the check, so a target that isn't laid out yet
                // has to re-register for the next pass.
                viewTreeObserver.removeOnGlobalLayoutListener(this);
                if (!ViewCompat.isLaidOut(target)) {
                    // The view hasn't been laid out yet
                    viewTreeObserver.addOnGlobalLayoutListener(this);
                } else {
                    Rect hitRect = new Rect();
                    target.getHitRect(hitRect);

                    // Stretch the touch area over the full toolbar height
                    hitRect.top = 0;
                    // Only the horizontal span of the text is kept. For example, a hit rect of
                    // 12..44 in a 56 px toolbar becomes 0..56.
                    hitRect.bottom = toolbar.getHeight();

                    TouchDelegate touchDelegate = new TouchDelegate(hitRect, target);
                    // This replaces any touch delegate the toolbar already had.
                    toolbar.setTouchDelegate(touchDelegate);
                }
                return;
            default:
                viewTreeObserver = target.getViewTreeObserver();

                // The listener stays attached through every layout pass until the target is laid
                // out, then installs the delegate once.
                if (ViewCompat.isLaidOut(target)) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    Rect hitRect = new Rect();
                    target.getHitRect(hitRect);

                    // Stretch the touch area over the full toolbar height
                    hitRect.top = 0;
                    hitRect.bottom = toolbar.getHeight();

                    TouchDelegate touchDelegate = new TouchDelegate(hitRect, target);
                    toolbar.setTouchDelegate(touchDelegate);
                }
        }
    }
}
