package app.media2

import io.reactivex.ObservableConverter
import io.reactivex.rxjava3.core.Observable

/**
 * Rx 3 Observable that subscribes its source through an [ObserverWrapper].
 */
class ObservableFromSource(
    private val source: G7.b?
) : Observable<Any>(), ObservableConverter<Any, Any> {

    /**
     * With a null source, the observer receives no events, not even onSubscribe.
     */
    override fun subscribeActual(s: io.reactivex.rxjava3.core.Observer<in Any>) {
        source?.let { it.a(ObserverWrapper(s)) }
    }

    companion object {
        init {
            ObservableFromSource(null)
        }
    }
}
