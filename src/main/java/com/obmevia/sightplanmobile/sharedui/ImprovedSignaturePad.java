package com.obmevia.sightplanmobile.sharedui;

import app.status.LongPressListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

import com.github.gcacace.signaturepad.views.SignaturePad;

/**
 * Signature pad that consumes the release event that follows a long press.
 */
public class ImprovedSignaturePad extends SignaturePad {

    // Detects long press gestures on this pad
    public final GestureDetectorCompat gestureDetector;

    // Set while a long press is pending, cleared on the following "up" event.
    public boolean longPressPending = false;

    /**
     * Every event reaches the gesture detector first, so long presses are seen even when this
     * method consumes the event.
     */
    @Override public final boolean onTouchEvent(final MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);

        int action = event.getAction();

        // The release that ends a long press is consumed, so the pad never receives that up event.
        if (action == MotionEvent.ACTION_UP && longPressPending) {
            // Reset the value of our GestureDetector flag
            longPressPending = false;

            return true;
        }

        // Leave rest to the parent...
        return super.onTouchEvent(event);
    }

    /**
     * Only this two-argument constructor exists; it builds the long-press detector.
     */
    public ImprovedSignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set the method called by the long press event
        LongPressListener longPressListener = new LongPressListener(this, 0);

        // Attach a gesture detector using this long-presslistener
        gestureDetector = new GestureDetectorCompat(context, longPressListener);

        // Enable long press handling
        gestureDetector.setIsLongpressEnabled(true);
    }
}
