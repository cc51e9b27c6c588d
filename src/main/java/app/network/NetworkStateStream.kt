package app.network

import app.rx.transforms.BooleanToObservable
import io.reactivex.rxjava3.core.Observable

/**
 * Emits the current connectivity state, then every network change posted on the EventBus,
 * switch-mapped through [BooleanToObservable].
 */
class NetworkStateStream(val network: NetworkMonitor) {

    /**
     * The current state is emitted first, so subscribers get a value before any change event is
     * posted.
     */
    @Suppress("UNCHECKED_CAST")
    fun observe(): Observable<*> {
        return NetworkChangeObservable()
            .startWithItem(network.isConnected())
            .switchMap(BooleanToObservable.INSTANCE as io.reactivex.rxjava3.functions.Function<Boolean, Observable<Any>>)
    }

    /** [observe] typed, under the name the sync status and asset list callers use. */
    @Suppress("UNCHECKED_CAST")
    fun observeNetworkState(): Observable<ConnectionState> = observe() as Observable<ConnectionState>
}
