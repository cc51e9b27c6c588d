/*
 * Holds the sync screen's state, navigation bundles and sign-out event as observable fields, and
 * runs sign-out and sync work off the main thread. signOut wraps the repository's sign-out handler
 * in an Observable and routes its results to ViewModelConsumer and ViewModelAction instances,
 * which call back into this view model. startSync starts a Completable whose failure also reports
 * through logError. Both subscriptions are added to the inherited compositeDisposable.
 */
package app.auth2

import android.os.Bundle
import app.bindings.AuthState
import app.bindings.SignOutProcess
import app.emitters.LoggingAction
import app.events.DisposableViewModel
import app.events.ObservationLiveData
import app.observable.ObservableLiveData
import app.observable.ResetValueAction
import app.paging.MultiplexDelegate as CompletableTask
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import obmevia.util.adapter.TypedHandler
import timber.log.Timber

class AuthViewModel(val repository: SignOutDependencies) : DisposableViewModel() {

    val stateLiveData = ObservationLiveData<SyncState>(TypedHandler(this, 11))
    val stateLiveDataAlias = stateLiveData
    val bundleLiveData = ObservableLiveData<Bundle>()
    val bundleLiveDataAlias = bundleLiveData
    val signOutEvent = ResetValueAction()
    val signOutEventAlias = signOutEvent

    fun signOut() {
        // With the flag false, SyncActionHandler shows the title and hides the message for this
        // state.
        stateLiveData.value = ActiveState(false)
        val signOutProcess = SignOutProcess(repository.signOutHandler, 2)
        val observable: Observable<AuthState> = Observable.create(signOutProcess)
        // Sign-out work runs on the io scheduler and its results arrive on the main thread. Each
        // AuthState is ignored (consumer mode 1), an error is logged as a standard sign-out
        // failure (mode 2), and completion posts Bundle.EMPTY to bundleLiveData (action mode 2).
        compositeDisposable.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ViewModelConsumer(this, 1), ViewModelConsumer(this, 2), ViewModelAction(this, 2))
        )
    }

    fun startSync() {
        stateLiveData.value = ProgressSyncDone(null, false)
        val completable: Completable = Completable.create(CompletableTask(4))
        // No observeOn is applied, so these callbacks are not moved to the main thread. Errors are
        // logged by consumer mode 7.
        compositeDisposable.add(
            completable
                .subscribeOn(Schedulers.io())
                .subscribe(LoggingAction(6), ViewModelConsumer(this, 7))
        )
    }

    /**
     * Sends the error both to Timber and to the non-fatal exception logger. The error modes of
     * ViewModelConsumer call this method.
     */
    fun logError(message: String, error: Throwable) {
        Timber.e(error, message)
        SPNonFatalExceptionLogger.logException(error)
    }
}
