package app.di2;

import app.display.ClientDeploymentIdRetriever;
import app.display.LocaleUtil;
import app.display.StringValueChecker;
import dagger.internal.Factory;

/**
 * Factory for the authentication helpers that need no other binding; each get() makes a new one.
 * Kind 0 gives a ClientDeploymentIdRetriever, 1 a LocaleUtil and 2 a StringValueChecker.
 */
public final class AuthenticationDeserializer<T> implements Factory<T> {

    public final int kind;

    public AuthenticationDeserializer(int kind) {
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        switch (kind) {
            case 0:
                return (T) new ClientDeploymentIdRetriever();
            case 1:
                return (T) new LocaleUtil();
            case 2:
                return (T) new StringValueChecker();
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
