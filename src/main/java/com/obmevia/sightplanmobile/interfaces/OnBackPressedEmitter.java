/*
 * Lets listeners subscribe to and unsubscribe from back presses reported by the implementer.
 */
package com.obmevia.sightplanmobile.interfaces;

public interface OnBackPressedEmitter {

    void addOnBackPressedListener(OnBackPressedListener listener);

    void removeOnBackPressedListener(OnBackPressedListener listener);
}
