package app.assets.viewmodel;

import search.AssetKind;

/**
 * Ordinal lookup table for switches over {@link AssetKind}.
 */
public abstract class AssetKindMap {
    public static final int[] $SwitchMap$search$AssetKind;

    static {
        // Case numbers here are tied to this switch's order: SINGLE is 1. They differ from
        // AssetKindOrderMap's numbers.
        int[] kinds = new int[AssetKind.values().length];
        try {
            kinds[AssetKind.SINGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[AssetKind.PARENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[AssetKind.TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[AssetKind.EMPTY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$search$AssetKind = kinds;
    }
}
