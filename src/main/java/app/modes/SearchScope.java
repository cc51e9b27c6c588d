/*
 * Two search scopes, local and global, with their Kotlin EnumEntries list built once and shared
 * through getEntries.
 */
package app.modes;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SearchScope {
    LOCAL,
    GLOBAL;

    @NotNull
    private static final EnumEntries<SearchScope> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SearchScope> getEntries() {
        return entries;
    }
}
