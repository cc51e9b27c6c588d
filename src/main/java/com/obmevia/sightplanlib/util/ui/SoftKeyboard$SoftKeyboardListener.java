package com.obmevia.sightplanlib.util.ui;

/**
 * Callbacks for the soft keyboard appearing and disappearing.
 */
public interface SoftKeyboard$SoftKeyboardListener {
    void onKeyboardShown();

    void onKeyboardHidden();
}
