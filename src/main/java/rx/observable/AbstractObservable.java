/*
 * Base for observable sources. subscribe rejects a null observer and then delegates to
 * subscribeActual.
 */
package rx.observable;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import app.cache.maintenance.NullChecks;

public abstract class AbstractObservable implements ObservableSource {
  @Override
  public final void subscribe(Observer observer) {
    NullChecks.requireNonNull(observer, "observer is null");

    try {
        subscribeActual(observer);
    } catch (NullPointerException e1) {
        throw e1;
    } catch (Throwable e1) {
        try {
            // Fatal errors are rethrown here before the plugin sees them. Other failures reach
            // RxJavaPlugins.onError and then leave as a NullPointerException whose cause is the
            // original.
            io.reactivex.exceptions.Exceptions.throwIfFatal(e1);
            io.reactivex.plugins.RxJavaPlugins.onError(e1);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e1);
            throw npe;
        } catch (Throwable e2) {
            // This also catches the wrapping NullPointerException and rethrows it unchanged.
            throw rethrowUnchecked(e2);
        }
    }
}

public abstract void subscribeActual(Observer observer);

// Rethrows any throwable without declaring it.
private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ex) throws T {
    // The cast to T is erased, so any checked throwable escapes without a throws clause.
    throw (T) ex;
}
}
