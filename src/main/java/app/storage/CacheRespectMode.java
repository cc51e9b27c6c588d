/*
 * Three cache handling modes. getEntries returns an EnumEntries list built once from values(),
 * which is declared after the constants so they already exist.
 */
package app.storage;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CacheRespectMode {
    IGNORE,
    RESPECT_PERFORMANCE,
    RESPECT_ALL;

    @NotNull
    public static EnumEntries<CacheRespectMode> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
