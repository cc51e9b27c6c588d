/*
 * An immutable holder for a single boolean fixed at construction.
 */
package com.obmevia.sightplanlib.util.ui.conductorControllers;

public final class FlagState {
    public final boolean enabled;

    public FlagState(boolean enabled) {
        this.enabled = enabled;
    }
}
