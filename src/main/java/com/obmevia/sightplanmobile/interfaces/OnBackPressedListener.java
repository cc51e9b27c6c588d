package com.obmevia.sightplanmobile.interfaces;

/**
 * Back-press handler; the return value decides whether the activity continues.
 */
public interface OnBackPressedListener {

    /**
     * @return true if the back press was handled, false if the activity should manage it.
     */
    boolean onBackPressed();
}
