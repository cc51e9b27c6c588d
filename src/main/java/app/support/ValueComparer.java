package app.support;

/**
 * Null-safe equality for the cache keys.
 */
public final class ValueComparer {

    private ValueComparer() {
    }

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
