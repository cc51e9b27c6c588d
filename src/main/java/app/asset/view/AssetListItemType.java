/*
 * Names the three kinds of asset list row and exposes them as a Kotlin EnumEntries list built once
 * from values() when the enum class initializes.
 */
package app.asset.view;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AssetListItemType {
    LIST,
    HEADER,
    EMPTY;

    @NotNull
    private static final EnumEntries $ENTRIES;

    static {
        AssetListItemType[] assetListItemTypeArray = AssetListItemType.values();
        $ENTRIES = EnumEntriesKt.enumEntries(assetListItemTypeArray);
    }

    @NotNull
    public static EnumEntries<AssetListItemType> getEntries() {
        return $ENTRIES;
    }
}
