/*
 * Builds two ordinal-to-case tables at class load, one for WorkManager's WorkInfo.State and one
 * for g; constants that are not listed keep 0.
 */
package app.sync2;

import androidx.work.WorkInfo;

// Ordinal lookup tables for switches over work and replication states.
public abstract class WorkAndDbStateSwitchMap {
    public static final int[] $SwitchMap$androidx$work$WorkInfo$State;
    public static final int[] $SwitchMap$com$couchbase$lite$g;

    static {
        // ENQUEUED gives 1, RUNNING 2 and FAILED 3, while SUCCEEDED, BLOCKED and CANCELLED stay 0.
        int[] workMapping = new int[WorkInfo.State.values().length];
        // Catching NoSuchFieldError for a constant absent at run time lets the remaining slots
        // still fill.
        try {
            workMapping[WorkInfo.State.ENQUEUED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            workMapping[WorkInfo.State.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            workMapping[WorkInfo.State.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$work$WorkInfo$State = workMapping;
        // Sized by g.values().length; CONNECTING gives 1, BUSY 2 and IDLE 3, and any other
        // constant of g stays 0.
        int[] dbMapping = new int[com.couchbase.lite.g.values().length];
        try {
            dbMapping[com.couchbase.lite.g.CONNECTING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dbMapping[com.couchbase.lite.g.BUSY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            dbMapping[com.couchbase.lite.g.IDLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$couchbase$lite$g = dbMapping;
    }
}
