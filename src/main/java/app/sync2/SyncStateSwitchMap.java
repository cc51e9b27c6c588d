/*
 * Maps every SyncState ordinal to its ordinal plus one, so Syncing gives 1 and Error (ordinal 4)
 * gives 5; no slot is left 0 while all five constants exist.
 */
package app.sync2;

// Ordinal lookup table for switches over SyncState.
public abstract class SyncStateSwitchMap {
    public static final int[] $SwitchMap$app$sync2$SyncState;

    static {
        int[] mapping = new int[SyncState.values().length];
        try {
            // A constant absent at run time leaves only its own slot at 0.
            mapping[SyncState.Syncing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SyncState.Synced.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SyncState.Offline.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SyncState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SyncState.Error.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$sync2$SyncState = mapping;
    }
}
