/*
 * Three link roles for an asset. getEntries returns the entries list built once from values().
 */
package app.assets.viewmodel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AssetLinkType {
    PARENT,
    CHILD,
    STANDARD;

    @NotNull
    public static EnumEntries<AssetLinkType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
