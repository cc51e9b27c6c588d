/*
 * Holds a table from AudioRoute ordinals to case numbers: 1 for Bluetooth, 2 for Headset and 3 for
 * Speaker, while every other route keeps 0.
 */
package com.obmevia.sightplanmobile.activities;

import app.display.AudioRoute;

// Maps AudioRoute ordinals to switch case numbers.
public abstract class AudioRouteMapping {
    public static final int[] $SwitchMap$audio$AudioRoute = new int[AudioRoute.values().length];

    static {
        // A NoSuchFieldError, raised when the constant is absent at run time, is swallowed and
        // leaves that slot at 0.
        try {
            $SwitchMap$audio$AudioRoute[AudioRoute.Bluetooth.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$audio$AudioRoute[AudioRoute.Headset.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$audio$AudioRoute[AudioRoute.Speaker.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
