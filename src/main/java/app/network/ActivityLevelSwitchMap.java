/*
 * Maps each com.couchbase.lite.g constant's ordinal to a case number: OFFLINE 1, STOPPED 2, IDLE
 * 3, BUSY 4, and 0 for any other. A switch can index by ordinal and branch on these fixed numbers.
 */
package app.network;

public abstract class ActivityLevelSwitchMap {
    public static final int[] $SwitchMap$com$couchbase$lite$g = new int[com.couchbase.lite.g.values().length];

    static {
        // Each try guards one entry; a constant missing at runtime raises NoSuchFieldError and
        // leaves its slot 0.
        try {
            $SwitchMap$com$couchbase$lite$g[com.couchbase.lite.g.OFFLINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$couchbase$lite$g[com.couchbase.lite.g.STOPPED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$couchbase$lite$g[com.couchbase.lite.g.IDLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$couchbase$lite$g[com.couchbase.lite.g.BUSY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
