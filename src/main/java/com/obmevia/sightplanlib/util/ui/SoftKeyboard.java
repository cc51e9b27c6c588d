package com.obmevia.sightplanlib.util.ui;

/**
 * Holder of the soft keyboard listener type; {@link SoftKeyboardHelper} does the watching.
 */
public final class SoftKeyboard {

    private SoftKeyboard() {
    }

    /**
     * Callbacks for the soft keyboard appearing and disappearing.
     */
    public interface SoftKeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
