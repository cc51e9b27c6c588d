package app.inject;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * Scoping for the hand-written components: the provider it returns asks the delegate once and
 * hands the same instance out afterwards (Dagger's DoubleCheck does the work).
 */
public final class DaggerProviderUtil {

    private DaggerProviderUtil() {
    }

    public static <T> Provider<T> provider(Provider<T> delegate) {
        return DoubleCheck.provider(delegate);
    }
}
