/*
 * Lists one success value and four failure reasons, and getEntries returns the entry list built
 * once from values().
 */
package app.sync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * The result of an attempt to start synchronization.
 */
public enum SyncStartResult {
    SUCCESS,
    FAILED_AUTH,
    FAILED_INVALID_SYNC_URL,
    FAILED_APP_INITIALIZATION,
    FAILED_INVALID_APP_STATE;

    @NotNull
    public static EnumEntries<SyncStartResult> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<SyncStartResult> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
