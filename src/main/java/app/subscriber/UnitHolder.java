/*
 * Holds one shared instance in INSTANCE and declares no state or behavior.
 */
package app.subscriber;

public final class UnitHolder {
    public static final UnitHolder INSTANCE = new UnitHolder();
}
