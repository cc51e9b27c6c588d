/*
 * Adapts an Rx 2 observer onto an Rx 3 one by forwarding onNext, onError and onComplete as they
 * are. It hands itself to the downstream as its Rx 3 Disposable, so disposal reaches the Rx 2
 * upstream.
 */
package app.media2

import io.reactivex.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Rx 2 Observer that forwards all events to an Rx 3 Observer.
 */
class ObserverWrapper(private val downstream: io.reactivex.rxjava3.core.Observer<in Any>) :
    Observer<Any>,
    Disposable {
    private var upstream: io.reactivex.disposables.Disposable? = null

    override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
        upstream = d
        downstream.onSubscribe(this)
    }

    override fun dispose() {
        upstream?.dispose()
    }

    override fun isDisposed(): Boolean {
        // Reports disposed until onSubscribe has stored an upstream.
        return upstream?.isDisposed ?: true
    }

    override fun onComplete() {
        downstream.onComplete()
    }

    override fun onError(e: Throwable) {
        downstream.onError(e)
    }

    override fun onNext(t: Any) {
        downstream.onNext(t)
    }
}
