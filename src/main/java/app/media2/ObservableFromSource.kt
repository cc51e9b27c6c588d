package app.media2

import io.reactivex.ObservableConverter
import io.reactivex.ObservableSource
import io.reactivex.rxjava3.core.Observable

/**
 * Rx 3 Observable that subscribes its Rx 2 source through an [ObserverWrapper]; as an Rx 2
 * converter it turns an Rx 2 Observable into one.
 */
class ObservableFromSource(
    private val source: ObservableSource<Any>?
) : Observable<Any>(), ObservableConverter<Any, Any> {

    /**
     * With a null source, the observer receives no events, not even onSubscribe.
     */
    override fun subscribeActual(s: io.reactivex.rxjava3.core.Observer<in Any>) {
        source?.let { it.subscribe(ObserverWrapper(s)) }
    }

    override fun apply(upstream: io.reactivex.Observable<Any>): Any = ObservableFromSource(upstream)

    companion object {
        init {
            ObservableFromSource(null)
        }
    }
}
