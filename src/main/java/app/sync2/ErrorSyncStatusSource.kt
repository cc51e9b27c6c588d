/*
 * Serves as the fallback for a failed status stream: each subscription logs an error and pushes
 * one SyncState.Error to the observer.
 */
package app.sync2

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import timber.log.Timber

class ErrorSyncStatusSource : ObservableSource<SyncState> {
    override fun subscribe(observer: Observer<in SyncState>) {
        Timber.e("There was an error getting the user's current sync status state!")
        observer.onNext(SyncState.Error)
    }
}
