/*
 * Holds an ItemKind ordinal-to-case table numbered differently from AssetKindMap: TYPE 1, PARENT
 * 2, SINGLE 3, EMPTY 4. ItemKind.TYPE is case 3 there but case 1 here, so a switch must read the
 * table it was written against.
 */
package app.assets.viewmodel;

import app.assets.list.ItemKind;

/**
 * Ordinal lookup table for another switch over {@link ItemKind}.
 */
public abstract class AssetKindOrderMap {
    public static final int[] $SwitchMap$search$AssetKind;

    static {
        int[] kinds = new int[ItemKind.values().length];
        try {
            kinds[ItemKind.TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[ItemKind.PARENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[ItemKind.SINGLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kinds[ItemKind.EMPTY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$search$AssetKind = kinds;
    }
}
