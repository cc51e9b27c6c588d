/*
 * Five sync states, ordinals 0 to 4 as listed; getEntries returns a single list of them built at
 * class load.
 */
package app.sync2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SyncState {
    Syncing,
    Synced,
    Offline,
    Paused,
    Error;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SyncState> getEntries() {
        return $ENTRIES;
    }
}
