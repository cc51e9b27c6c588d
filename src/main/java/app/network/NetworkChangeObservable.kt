package app.network

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import org.greenrobot.eventbus.EventBus

/**
 * Turns NetworkStatusChangeEvent notifications, posted on the EventBus, into a stream of booleans referencing network availability.
 */
class NetworkChangeObservable : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>) {
        val disposable = NetworkChangeObserver(observer)
        // onSubscribe must come before registering, so the observer holds the disposable before
        // any event can reach onNext.
        observer.onSubscribe(disposable)
        EventBus.getDefault().register(disposable)
    }

}
