/*
 * Exposes a single shared PackageScanState subclass instance through INSTANCE.
 */
package app.base;

public final class SharedInstance extends PackageScanState {
    public static final SharedInstance INSTANCE = new SharedInstance();
}
