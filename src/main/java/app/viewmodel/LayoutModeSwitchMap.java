/*
 * Maps DisplayMode ordinals to case numbers, SLIM to 1 and FULL to 2; every other constant stays
 * 0.
 */
package app.viewmodel;

import app.display.DisplayMode;

@SuppressWarnings("all") public abstract class LayoutModeSwitchMap {
    public static final int[] $SwitchMap$app$display$DisplayMode;

    static {
        int[] map = new int[DisplayMode.values().length];
        // If DisplayMode lacks a constant at run time, the NoSuchFieldError is ignored and that
        // slot stays 0.
        try {
            map[DisplayMode.SLIM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[DisplayMode.FULL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$display$DisplayMode = map;
    }
}
