/*
 * Records once, at class load, whether java.lang.ClassValue can be loaded on the running runtime.
 */
package app.serialization;

public abstract class ClassValueSupport {
    public static final boolean hasClassValue;

    static {
        boolean available = false;

        try {
            Class.forName("java.lang.ClassValue");
            // Catching Throwable means any failure to load the class leaves the flag false.
            available = true;
        } catch (Throwable e) {
            // ClassValue is not available on this runtime
        }

        hasClassValue = available;
    }
}
