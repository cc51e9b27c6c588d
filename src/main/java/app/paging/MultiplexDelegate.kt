package app.paging

import app.sync.SyncStartResult
import com.obmevia.sightplanlib.util.ui.conductorControllers.ActionViewCollapseRequestListener
import com.obmevia.sightplanmobile.AppAccess
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.functions.Predicate
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * Shared implementation of several callback interfaces: the page controller's event filter
 * (type 0), the place search's collapse listener (type 2), the OkHttp logger (type 3) and the sync
 * start. [type] selects the variant where one interface has more than one. (The library lambdas
 * merged into this class, compose, camera, media3 and constraintlayout internals that no project
 * code builds, are left to their libraries.)
 */
class MultiplexDelegate(val type: Int) : Predicate<PageEvent>, ActionViewCollapseRequestListener,
        HttpLoggingInterceptor.Logger, CompletableOnSubscribe {

    override fun log(message: String) {
        // Every OkHttp log line goes to the verbose level under the tag "OkHttp".
        Timber.tag("OkHttp").v(message)
    }

    /**
     * Intentionally does nothing when a collapse is requested.
     */
    override fun collapseActionView() {}

    override fun subscribe(emitter: CompletableEmitter) {
        // The initial sync opens the user database and starts the replicators
        // (SyncManager.initialize), checked synchronously. Anything but SUCCESS becomes an error,
        // and a failed cast throws inside create, which Rx also delivers as onError.
        if (AppAccess.component(AppAccess.app()).syncRepository.initialize() == SyncStartResult.SUCCESS) {
            emitter.onComplete()
        } else {
            emitter.onError(IllegalStateException("Failed to start sync"))
        }
    }

    override fun test(event: PageEvent): Boolean {
        // Accepts every event, so as a filter it passes the stream through unchanged.
        return true
    }
}
