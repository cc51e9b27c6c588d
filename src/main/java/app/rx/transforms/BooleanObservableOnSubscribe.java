/*
 * A cold, single-value source: each subscriber gets its own call to subscribe, and so its own
 * CONNECTED or DISCONNECTED value, fixed when the object was built.
 */
package app.rx.transforms;

import app.network.ConnectionState;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Emits the connection state for one connectivity flag (true = CONNECTED), then completes.
 */
public final class BooleanObservableOnSubscribe implements ObservableOnSubscribe<ConnectionState> {

    /**
     * Read on every subscription; because it is final, a later change of connectivity needs a new
     * instance.
     */
    public final boolean connected;

    public BooleanObservableOnSubscribe(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void subscribe(ObservableEmitter<ConnectionState> emitter) {
        emitter.onNext(connected ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED);
        emitter.onComplete();
    }
}
