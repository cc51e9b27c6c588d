/*
 * Lists six reasons a sync can start and exposes them as a Kotlin EnumEntries list built once from
 * values() during class initialization.
 */
package app.auth2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SyncTrigger {

    INITIAL_SYNC,
    SITE_CHANGES,
    LOGOUT,
    FORCE_LOGOUT,
    FORCE_LOGOUT_DESTRUCTIVE,
    ERROR_SYNC;

    @NotNull
    private static final EnumEntries $ENTRIES;

    static {
        SyncTrigger[] syncTriggerArray = SyncTrigger.values();
        $ENTRIES = EnumEntriesKt.enumEntries(syncTriggerArray);
    }

    @NotNull
    public static EnumEntries<SyncTrigger> getEntries() {
        return $ENTRIES;
    }
}
