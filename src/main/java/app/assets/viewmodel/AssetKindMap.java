/*
 * Builds, once at class initialisation, an array indexed by ItemKind ordinal whose slots hold case
 * numbers: SINGLE 1, PARENT 2, TYPE 3, EMPTY 4. A switch looks up a kind's ordinal here, and any
 * kind not assigned keeps 0, which matches no numbered case.
 */
package app.assets.viewmodel;

import app.assets.list.ItemKind;

/**
 * Ordinal lookup table for switches over {@link ItemKind}.
 */
public abstract class AssetKindMap {
    public static final int[] $SwitchMap$search$AssetKind;

    static {
        int[] kinds = new int[ItemKind.values().length];
        try {
            kinds[ItemKind.SINGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[ItemKind.PARENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[ItemKind.TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[ItemKind.EMPTY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$search$AssetKind = kinds;
    }
}
