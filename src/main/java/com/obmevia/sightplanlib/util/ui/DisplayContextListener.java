package com.obmevia.sightplanlib.util.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Receives the hosting activity so the implementer can apply it to itself.
 */
public interface DisplayContextListener {
    void applyDisplayContext(AppCompatActivity activity);

    /** What the activity lifecycle handler calls on each resume: hands the activity on. */
    default void onDisplayContextChanged(AppCompatActivity activity) {
        applyDisplayContext(activity);
    }
}
