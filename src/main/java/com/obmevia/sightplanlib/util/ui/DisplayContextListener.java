package com.obmevia.sightplanlib.util.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Receives the hosting activity so the implementer can apply it to itself.
 */
public interface DisplayContextListener {
    void applyDisplayContext(AppCompatActivity activity);
}
