/*
 * Maps ScaleType ordinals to switch case numbers: FILL gives 1, FIT gives 2, and any other
 * constant keeps the default 0.
 */
package app.storage;

import app.size.ScaleType;

// Ordinal lookup table for switches over ScaleType.
public abstract class ScaleTypeSwitchMap {
    public static final int[] $SwitchMap$app$size$ScaleType;

    static {
        int[] map = new int[ScaleType.values().length];
        try {
            map[ScaleType.FILL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ScaleType.FIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$size$ScaleType = map;
    }
}
