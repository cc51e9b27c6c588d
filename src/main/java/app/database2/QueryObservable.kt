/*
 * Turns a d_2 query into an RxJava Observable that runs the query once for each subscriber and
 * sends a u_2 thrown by execute() to that subscriber's onError.
 */
package app.database2

import app.livequery.LiveQueryDisposable
import com.couchbase.lite.d_2
import com.couchbase.lite.u_2
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class QueryObservable(private val query: d_2) : Observable<Any>() {

    override fun subscribeActual(observer: Observer<in Any>) {
        @Suppress("UNCHECKED_CAST")
        val subscription = LiveQueryDisposable(query, observer as Observer<Any>)
        // The LiveQueryDisposable goes to the observer before execute() runs, so the observer can
        // dispose it while the query is still running.
        observer.onSubscribe(subscription)
        try {
            query.execute()
        } catch (e: u_2) {
            subscription.observer.onError(e)
        }
    }

    companion object {
        /**
         * A single-thread executor.
         */
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
