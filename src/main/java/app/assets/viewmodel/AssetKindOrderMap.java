package app.assets.viewmodel;

import search.AssetKind;

/**
 * Ordinal lookup table for another switch over {@link AssetKind}.
 */
public abstract class AssetKindOrderMap {
    public static final int[] $SwitchMap$search$AssetKind;

    static {
        // TYPE is case 1 here, unlike AssetKindMap where SINGLE is 1; the two tables are not
        // interchangeable.
        int[] kinds = new int[AssetKind.values().length];
        try {
            kinds[AssetKind.TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[AssetKind.PARENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[AssetKind.SINGLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[AssetKind.EMPTY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$search$AssetKind = kinds;
    }
}
