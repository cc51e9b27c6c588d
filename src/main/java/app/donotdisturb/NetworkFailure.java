/*
 * A stateless AppFailure, meant to be used through its single shared INSTANCE.
 */
package app.donotdisturb;

public final class NetworkFailure extends AppFailure {
    public static final NetworkFailure INSTANCE = new NetworkFailure();
}
