/*
 * Seven suggestion and search states, from NO_SUGGESTED to NO_LOCATION_PERMISSIONS. The entries
 * list is built once from values() in declaration order, so callers share one list.
 */
package app.assets.list;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SuggestionState {
    NO_SUGGESTED,
    ROOT_SUGGESTED,
    INNER_SUGGESTED,
    SEARCH,
    SEARCH_NO_ITEMS,
    LOADING,
    NO_LOCATION_PERMISSIONS;

    @NotNull
    private static final EnumEntries<SuggestionState> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SuggestionState> getEntries() {
        return entries;
    }
}
