package com.obmevia.sightplanlib.util.ui;

/**
 * EventBus event that ActionBarActivityBase posts when the soft keyboard is shown or hidden
 * (only while someone subscribes to it). kind tells event sources apart; the activity posts 0.
 */
public final class EditorActionListener {
    public final boolean keyboardVisible;
    public final int kind;

    public EditorActionListener(boolean keyboardVisible, int kind) {
        this.keyboardVisible = keyboardVisible;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "EditorActionListener(keyboardVisible=" + keyboardVisible + ", kind=" + kind + ")";
    }
}
