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
    fun observe(): Observable<*> {
        return NetworkChangeObservable()
            .startWithItem(network.isConnected())
            .switchMap(BooleanToObservable)
    }

}
