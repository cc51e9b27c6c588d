package app.util

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * An RxJava 2 stream (rx-preferences' preference values) seen as an RxJava 3 Observable, so the
 * page-controller builders can subscribe it with their RxJava 3 consumers. Each subscription
 * subscribes the source once; disposing it disposes the source subscription.
 */
class SubscribableObservable<T : Any>(private val source: io.reactivex.Observable<T>) : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        source.subscribe(object : io.reactivex.Observer<T> {
            override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                observer.onSubscribe(object : Disposable {
                    override fun dispose() = d.dispose()
                    override fun isDisposed(): Boolean = d.isDisposed
                })
            }

            override fun onNext(t: T) = observer.onNext(t)

            override fun onError(e: Throwable) = observer.onError(e)

            override fun onComplete() = observer.onComplete()
        })
    }
}
