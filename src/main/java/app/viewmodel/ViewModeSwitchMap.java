/*
 * Builds an int table indexed by DisplayMode ordinal, holding 1 for SLIM, 2 for FULL and 0 for
 * anything else.
 */
package app.viewmodel;

import app.display.DisplayMode;

@SuppressWarnings("all") public abstract class ViewModeSwitchMap {
    public static final int[] $SwitchMap$app$display$DisplayMode;

    static {
        int[] map = new int[DisplayMode.values().length];
        // A constant absent at run time raises NoSuchFieldError, which is swallowed so the rest of
        // the table still fills.
        try {
            map[DisplayMode.SLIM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[DisplayMode.FULL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$display$DisplayMode = map;
    }
}
