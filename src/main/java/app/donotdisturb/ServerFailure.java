/*
 * A stateless AppFailure, meant to be used through its single shared INSTANCE.
 */
package app.donotdisturb;

public final class ServerFailure extends AppFailure {
    public static final ServerFailure INSTANCE = new ServerFailure();
}
