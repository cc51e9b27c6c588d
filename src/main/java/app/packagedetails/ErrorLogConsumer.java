/*
 * Error sink for RxJava subscriptions: the emitted value is cast to Throwable and logged through
 * Timber with a message chosen by type.
 */
package app.packagedetails;

import io.reactivex.rxjava3.functions.Consumer;

import timber.log.Timber;

public final class ErrorLogConsumer implements Consumer {
    // Selects which error message is logged.
    public final int type;

    public ErrorLogConsumer(int type) {
        this.type = type;
    }

    @Override // io.reactivex.rxjava3.functions.Consumer
    public final void accept(Object value) {
        int type = this.type;
        // A value that is not a Throwable makes this cast throw ClassCastException, so this
        // consumer only suits error callbacks.
        Throwable error = (Throwable) value;
        switch (type) {
            // Types 0 and 1 log only the throwable, with no message.
            case 0:
                Timber.e(error);
                return;
            case 1:
                Timber.e(error);
                return;
            case 2:
                Timber.e(error, "Failed to get user locations", new Object[0]);
                return;
            // Type 3 drops the error without logging anything.
            case 3:
                return;
            case 4:
                Timber.e(error, "Failed to load task list", new Object[0]);
                return;
            case 5:
                Timber.e(error, "Failed to get current list of query rows", new Object[0]);
                return;
            case 6:
                Timber.e(error, "Failed in scroll observable.", new Object[0]);
                return;
            case 7:
                Timber.e(error, "Could not rebuild from environment data reset", new Object[0]);
                return;
            // Every type above 7, and every negative type, logs the environment provider message.
            default:
                Timber.e(error, "Environment provider model change failed", new Object[0]);
                return;
        }
    }
}
