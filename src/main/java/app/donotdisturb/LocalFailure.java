/*
 * A stateless CurrentStatus value, meant to be used through its single shared INSTANCE.
 */
package app.donotdisturb;

public final class LocalFailure extends CurrentStatus {
    public static final LocalFailure INSTANCE = new LocalFailure();
}
