/*
 * Builds ordinal-to-case tables for switches over SyncTrigger and AppSessionState. Each table is
 * indexed by a constant's ordinal and holds a case number starting at 1, while any slot left unset
 * stays 0, meaning no case matches.
 */
package app.auth2;

import app.session2.AppSessionState;

public abstract class SyncTriggerMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // For example, SITE_CHANGES is declared second, so its ordinal is 1 and slot 1 gets case
        // 2.
        int[] syncTriggerArray = new int[SyncTrigger.values().length];
        try {
            syncTriggerArray[SyncTrigger.INITIAL_SYNC.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            syncTriggerArray[SyncTrigger.SITE_CHANGES.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            syncTriggerArray[SyncTrigger.LOGOUT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            syncTriggerArray[SyncTrigger.FORCE_LOGOUT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            syncTriggerArray[SyncTrigger.FORCE_LOGOUT_DESTRUCTIVE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            syncTriggerArray[SyncTrigger.ERROR_SYNC.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = syncTriggerArray;
        // Only Current and ReAuthRequired get numbers, so every other AppSessionState constant
        // maps to 0 and takes a switch's default branch.
        int[] authStatusArray = new int[AppSessionState.values().length];
        try {
            authStatusArray[AppSessionState.Current.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            authStatusArray[AppSessionState.ReAuthRequired.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$1 = authStatusArray;
    }
}
