/*
 * Holds one instance created when the class loads; it has no state.
 */
package app.json2;

public final class Sentinel {
    public static final Sentinel instance = new Sentinel();
}
