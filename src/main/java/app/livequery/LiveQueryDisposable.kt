package app.livequery

import app.database2.QueryObservable
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Query
import com.couchbase.lite.f0_2 as QueryChange
import com.couchbase.lite.QueryChangeListener
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * A [Disposable] that listens to a Couchbase Lite [Query] and forwards its
 * results, or its error, to an RxJava [Observer].
 *
 * Disposing removes the change listener from the query. Change events that
 * arrive after disposal are dropped.
 */
internal class LiveQueryDisposable(
  private val liveQuery: Query,
  val observer: Observer<Any>
) : Disposable, QueryChangeListener {

  /**
   * compareAndSet makes dispose idempotent. Only the first call removes the listener, even if
   * several threads dispose at once.
   */
  private val disposed = AtomicBoolean(false)
  private val listenerToken: ListenerToken

  /**
   * The listener is registered during construction, so change callbacks can start on
   * QueryObservable.executor as soon as this object exists.
   */
  init {
    // Register with the query right away
    listenerToken =
      liveQuery.addChangeListener(QueryObservable.executor, this)
  }

  override fun dispose() {
    if (disposed.compareAndSet(false, true)) {
      liveQuery.removeChangeListener(listenerToken)
    }
  }

  override fun isDisposed() = disposed.get()

  override fun changed(change: QueryChange) {
    if (disposed.get()) {
      Timber.w("Dropping change event; queryObservable is disposed")
      return
    }

    // An error is passed to the observer instead of results, and nothing else is emitted for that
    // change.
    val error = change.error
    if (error != null) {
      if (disposed.compareAndSet(false, true)) {
        liveQuery.removeChangeListener(listenerToken)
        observer.onError(error)
      }
      return
    }

    // A change with null results is ignored. The results are read into a list once, and that list
    // is emitted.
    change.results?.let {
      val list = it.allResults()

      // The observable may have been disposed while the results were being read
      if (disposed.get()) {
        Timber.w("Dropping change event; queryObservable is disposed")
        return
      }

      observer.onNext(list)
    }
  }
}
