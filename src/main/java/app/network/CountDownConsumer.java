/*
 * Rx consumer that logs the result of a replicator stop and releases a latch. Mode 0 treats the
 * item as a Boolean success flag, and any other mode logs it as a Throwable error. Both paths
 * count the latch down once, so a waiter wakes on either outcome.
 */
package app.network;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.CountDownLatch;

import timber.log.Timber;

public final class CountDownConsumer implements Consumer {
    public final int mode;
    public final CountDownLatch latch;
    public CountDownConsumer(CountDownLatch latch, int mode) {
        this.mode = mode;
        this.latch = latch;
    }
    @Override
    public void accept(Object o) {
        switch (mode) {
            case 0:
                // Mode 0 needs a Boolean item, or the cast throws ClassCastException before the
                // latch is released.
                Timber.v("Replicator stop attempt finished with success=%s", (Boolean)o);
                latch.countDown();
                break;
            default:
                // Any mode other than 0 must receive a Throwable for this cast.
                Timber.e((Throwable)o, "Some kind of error was thrown waiting for kill process. Replicator instance is borked.");
                latch.countDown();
                break;
        }
    }
}
