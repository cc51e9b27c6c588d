/*
 * Three list kinds; getEntries returns one list of them, built once from values() when the enum
 * loads.
 */
package app.map;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ListType {
    PackageList,
    TaskList,
    AssetList;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ListType> getEntries() {
        return $ENTRIES;
    }
}
