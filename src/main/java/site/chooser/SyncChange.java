/*
 * Two sync transitions with ordinals 0 and 1, and entries listed in that order.
 */
package site.chooser;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SyncChange {
    WillSetUnsynced,
    WillSetSynced;

    private static final EnumEntries<SyncChange> entries = EnumEntriesKt.enumEntries(SyncChange.values());

    @NotNull
    public static EnumEntries<SyncChange> getEntries() {
        return entries;
    }
}
