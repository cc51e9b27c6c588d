/*
 * Forwards each NetworkStatusChangeEvent that the default EventBus delivers to the Rx observer as
 * its isOnline value. This continues until dispose sets the volatile flag and unregisters.
 */
package app.network

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Designed to work as a subscriber for the EventBus.
 */
class NetworkChangeObserver(
        private val observer: Observer<in Boolean>
) : Disposable {

    @Volatile
    private var disposed: Boolean = false

    override fun dispose() {
        disposed = true
        EventBus.getDefault().unregister(this)
    }

    override fun isDisposed(): Boolean {
        return disposed
    }

    @Subscribe
    fun onNetworkStateChanged(networkChange: NetworkStatusChangeEvent) {
        // Drops events already in delivery when dispose runs on another thread.
        if (!disposed) {
            observer.onNext(networkChange.isOnline)
        }
    }
}
