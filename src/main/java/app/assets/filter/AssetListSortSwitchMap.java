/*
 * Builds a fixed lookup from each AssetListSort ordinal to a case number: PLACE_ALPHABETICAL 1,
 * PLACE_REVERSAL_ALPHABETICAL 2, CONDITION_ASCENDING 3, CONDITION_DESCENDING 4, STATUS_ASCENDING
 * 5, STATUS_DESCENDING 6. A switch can then branch on these stable numbers whatever the ordinals
 * are, and any other constant maps to 0.
 */
package app.assets.filter;

import com.obmevia.sightplanlib.model.asset.AssetListSort;

public abstract class AssetListSortSwitchMap {
    public static final int[] $SwitchMap$com$obmevia$sightplanlib$model$asset$AssetListSort;

    static {
        // Sized from values().length, so every ordinal of the loaded enum is a valid index.
        int[] map = new int[AssetListSort.values().length];
        try {
            // Each entry has its own try, so a constant absent from the enum at runtime throws
            // NoSuchFieldError, only that entry is skipped, and its slot stays 0.
            map[AssetListSort.PLACE_ALPHABETICAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AssetListSort.PLACE_REVERSAL_ALPHABETICAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[AssetListSort.CONDITION_ASCENDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[AssetListSort.CONDITION_DESCENDING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[AssetListSort.STATUS_ASCENDING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[AssetListSort.STATUS_DESCENDING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // The final field is set only after every entry is filled, so readers see the whole table.
        $SwitchMap$com$obmevia$sightplanlib$model$asset$AssetListSort = map;
    }
}
