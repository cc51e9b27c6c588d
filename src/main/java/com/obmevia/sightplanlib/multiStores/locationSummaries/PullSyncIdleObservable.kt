/*
 * Turns EventBus sync-state events into an RxJava stream of pull replication statuses. Each
 * subscription gets an IdleDisposable, which registers on the default EventBus and passes every
 * non-null pull status to its observer; disposing it unregisters. make wraps the raw stream so
 * that a status reaches subscribers only after 5 seconds with no newer pull status, and only if
 * that status is IDLE.
 */
package com.obmevia.sightplanlib.multiStores.locationSummaries

import com.couchbase.lite.g
import com.obmevia.sightplanlib.useCases.synchronization.SyncEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber
import java.util.concurrent.TimeUnit

// Emits the pull replication status once it settles on IDLE.
class PullSyncIdleObservable private constructor() : Observable<g>() {

    /**
     * One per subscriber: it is the bus subscriber and the handle the observer disposes.
     * disposedFlag is volatile so a dispose on one thread is seen by isDisposed on another.
     */
    class IdleDisposable(val observer: Observer<in g>) : Disposable {
        @Volatile
        var disposedFlag = false

        fun attach() {
            EventBus.getDefault().register(this)
        }

        fun detach() {
            EventBus.getDefault().unregister(this)
        }

        override fun dispose() {
            Timber.v("SyncIdleDisposable is disposing")
            disposedFlag = true
            detach()
        }

        override fun isDisposed(): Boolean {
            return disposedFlag
        }

        /**
         * Push events and null statuses are dropped; EventBus calls this on the posting thread by
         * default.
         */
        @Subscribe
        fun onSyncChanged(syncEvent: SyncEvent.CurrentSyncState) {
            if (syncEvent.isPull) {
                syncEvent.replicationStatus?.run {
                    observer.onNext(this)
                }
            }
        }
    }

    /**
     * onSubscribe runs before attach, so the observer holds its disposable before any onNext can
     * arrive.
     */
    public override fun subscribeActual(observer: Observer<in g>) {
        IdleDisposable(observer).run {
            observer.onSubscribe(this)
            // registers for sync events on the event bus
            attach()
        }
    }

    companion object {
        /**
         * Example: BUSY at 0 s, then IDLE at 1 s, then nothing emits IDLE at 6 s; a BUSY at 3 s
         * restarts the timer and that IDLE is never emitted.
         */
        @JvmStatic
        fun make(): Observable<g> {
            return PullSyncIdleObservable()
                .debounce(5, TimeUnit.SECONDS)
                .filter { it == g.IDLE }
                .doOnNext { Timber.d("{~~} Sync went idle; emitting replication state") }
        }
    }
}
