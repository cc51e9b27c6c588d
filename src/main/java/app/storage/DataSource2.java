/*
 * Four data origin constants. getEntries returns an EnumEntries list built once from values()
 * after the constants exist.
 */
package app.storage;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DataSource2 {
    MEMORY_CACHE,
    MEMORY,
    DISK,
    NETWORK;

    @NotNull
    public static EnumEntries<DataSource2> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
