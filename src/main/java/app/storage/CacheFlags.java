/*
 * Immutable pair of an enabled flag and an integer priority; DEFAULT is disabled with priority 0.
 */
package app.storage;

public final class CacheFlags {
    public static final CacheFlags DEFAULT = new CacheFlags(false, 0);
    public final boolean enabled;
    public final int priority;

    public CacheFlags(boolean enabled, int priority) {
        this.enabled = enabled;
        this.priority = priority;
    }
}
