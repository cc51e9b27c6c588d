/*
 * Builds two lookup tables, once when the class is initialized, that turn an enum constant's
 * ordinal into a fixed case number counting from 1, so code can switch on that number. One table
 * covers app session states and the other covers Couchbase Lite replicator activity levels. Slots
 * for constants that are not listed stay 0.
 */
package app.sync;

import com.couchbase.lite.ReplicatorActivityLevel;

import app.session2.AppSessionState;

/**
 * Ordinal lookup tables for switching over app session states and replicator activity levels.
 */
public abstract class ReplicationSwitchMaps {
    /**
     * Indexed by AppSessionState ordinal: for example, Current gives 3 and Logout gives 6.
     */
    public static final int[] $SwitchMap$session$AppSessionState;
    public static final int[] $SwitchMap$com$couchbase$lite$ReplicatorActivityLevel;

    static {
        int[] appStates = new int[AppSessionState.values().length];
        // Each assignment has its own guard, so a constant missing at runtime raises
        // NoSuchFieldError, leaves its slot at 0 and does not stop the remaining entries.
        try {
            appStates[AppSessionState.CurrentError.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            appStates[AppSessionState.InitialSync.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            appStates[AppSessionState.Current.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            appStates[AppSessionState.SiteChangesSync.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            appStates[AppSessionState.ForceLogout.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            appStates[AppSessionState.Logout.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$session$AppSessionState = appStates;
        // Sized from values(), so every ordinal of the enum has a slot.
        int[] activityLevels = new int[ReplicatorActivityLevel.values().length];
        try {
            activityLevels[ReplicatorActivityLevel.STOPPED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            activityLevels[ReplicatorActivityLevel.OFFLINE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            activityLevels[ReplicatorActivityLevel.IDLE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            activityLevels[ReplicatorActivityLevel.BUSY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            activityLevels[ReplicatorActivityLevel.CONNECTING.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$couchbase$lite$ReplicatorActivityLevel = activityLevels;
    }
}
