/*
 * Serves location summaries by combining a locally stored copy with network fetches, and sends
 * site invitation answers and user updates to the server. getLocationData emits the stored
 * summaries first, then network summaries that are fetched again each time pull syncing goes idle;
 * each network result is written back through saveInStore. Reads and writes share one document id
 * in the store opened at construction. The invitation and user-update calls use blocking execute()
 * on the subscribing thread, while the summaries fetch uses enqueue and completes in a callback.
 */
package com.obmevia.sightplanmobile.sites.data

import app.credentials.migration.UserCredentialsSourceWrapper
import app.modes.DisplayMode
import app.network.NetworkMonitor
import com.obmevia.sightplanlib.multiStores.CBLDataStore
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager
import com.obmevia.sightplanlib.multiStores.ManagedStore
import com.obmevia.sightplanlib.multiStores.locationSummaries.PullSyncIdleObservable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class LocationServices @Inject constructor(
    localDatabaseManager: LocalDatabaseManager,
    private val userCredsRepo: UserCredentialsSourceWrapper,
    private val service: LocationService
) {

    /**
     * May be null. Every use is null-safe: reads fall back to empty summaries and writes are
     * skipped.
     */
    private var localLocationInfoCache: CBLDataStore? =
        localDatabaseManager.openDatabase(ManagedStore.LocationInfo)

    /**
     * Emits at most one item and then completes, or it errors. When offline it completes with no
     * item, so getLocationData shows only the cached copy until the next idle signal resubscribes.
     */
    private fun getNetworkSummaries(): Observable<LocationSummaries> {
        return Observable.create { summaryEmitter ->

            /*
             * If we think we have no connection, don't even try to fetch
             * from the network.
             */
            if (!NetworkMonitor.instance.isConnectedOrConnecting){
                Timber.d("No network connection, skipping network summaries fetch")
                summaryEmitter.onComplete()

                // Use return to completely stop further processing of this method
                return@create
            }

            // userId is used only to label a failed fetch. If it is missing, the throw happens
            // inside create and reaches subscribers as onError.
            val userId: String = userCredsRepo.loadCredentials().userId!!
            val newCall = service.getLocationSummaries(DisplayMode.EXTENDED)

            /*
             * Support cancelling the call if the reactive chain should be
             * disposed before the call returns.
             */
            summaryEmitter.setCancellable {
                Timber.d("--- Network summaries disposable call invoked; cancelling if needed")
                // Disposing the chain, for example when switchMap moves to a new idle signal,
                // cancels the in-flight request. The onFailure that follows is then dropped by the
                // isDisposed check.
                newCall.cancel()
            }

            newCall.enqueue(object : Callback<LocationSummaries> {
                override fun onFailure(call: Call<LocationSummaries>?, t: Throwable?) {
                    when (t) {
                        is IOException -> Timber.e(t, "Failed to talk to network for ${newCall.request().url}")
                        is RuntimeException -> Timber.e(t, "Runtime exception for ${newCall.request().url}")
                        else -> Timber.e(t, "Unknown network call error")
                    }
                    // Relay the failure through the reactive chain
                    if (t != null && !summaryEmitter.isDisposed) {
                        // The error goes through retry(1) and then onErrorReturn in
                        // getLocationData.
                        summaryEmitter.onError(t)
                    }
                }

                override fun onResponse(call: Call<LocationSummaries>?, response: Response<LocationSummaries>?) {
                    // Only 2xx codes count as success. A null response is treated as a failure
                    // with code -1.
                    if (response?.raw()?.isSuccessful == true) {
                        // A missing body becomes empty summaries, so a 204 still emits one item.
                        val summaries: LocationSummaries = response.body() ?: LocationSummaries(emptyList())
                        summaryEmitter.onNext(summaries)
                        summaryEmitter.onComplete()
                    }
                    else {
                        // For example, a 500 reply produces FailedLocationSummaryFetch(userId,
                        // 500).
                        val te = FailedLocationSummaryFetch(userId, response?.raw()?.code ?: -1)
                        Timber.e(te)
                        if (! summaryEmitter.isDisposed) {
                            summaryEmitter.onError(te)
                        }
                    }
                }
            })
        }
    }

    private fun retrieveCachedSummaries(): Observable<LocationSummaries> {
        return localLocationInfoCache
                // If there is no store yet, return an empty object
                ?.let {
                    // The document is read each time this Observable is subscribed, not when it is
                    // built.
                    Observable.create<LocationSummaries> { emitter -> emitCachedSummaries(it, emitter) }
                }
                // rxjava3 doesn't let you emit null, so this may be all we can do
                ?: Observable.just(LocationSummaries(emptyList()))

    }

    /**
     * The write runs fire-and-forget on the io scheduler. Its subscription is not kept, so it goes
     * on even if the caller's chain is disposed, and a failure is only logged.
     */
    private fun saveInStore(): Consumer<LocationSummaries> {
        return Consumer { consumedSummaries ->
            localLocationInfoCache?.apply {
                // Writes the summaries' map under the same id that emitCachedSummaries reads back
                // with fromMap.
                updateStoreDoc(
                        docId = LOCATION_SUMMARIES_DOC_ID,
                        propertiesToUpdate = consumedSummaries.toMap()
                )

                .subscribeOn(Schedulers.io())
                .subscribe(
                        { newSummaries -> Timber.v("Saved new location summary with ${newSummaries.id}") },
                        { throwable -> Timber.e(throwable, "Could not persist summaries $consumedSummaries")}
                )
            }
        }
    }

    /**
     * The call executes when the Single is subscribed. Because a Retrofit Call runs only once, a
     * second subscription to the same Single gets a RuntimeException, which is passed on as an
     * error.
     */
    private fun siteInvitationImplementation(invitationCall: Call<*>): Single<Boolean> {
        return Single.create<Boolean> { statusCodeEmitter ->
            executeSiteInvitationCall(invitationCall, statusCodeEmitter)
        }
    }

    fun acceptSiteInvitation(invitationCode: String): Single<Boolean> {
        Timber.v("Accepting site invitation $invitationCode")
        // The result is true for any 2xx reply and false otherwise.
        return siteInvitationImplementation(service.acceptSiteInvitation(invitationCode))
    }

    fun declineSiteInvitation(invitationCode: String): Single<Boolean> {
        Timber.v("Declining site invitation $invitationCode")
        return siteInvitationImplementation(service.declineSiteInvitation(invitationCode))
    }

    /**
     * Operator order matters here. retry wraps the repeating fetch, and its single retry is
     * counted over the whole subscription, so the second error anywhere goes to onErrorReturn.
     * That emits empty summaries and completes, which also ends the idle-triggered refetches.
     * doOnNext sits before onErrorReturn, so the empty fallback is never saved over the cache.
     */
    fun getLocationData(): Observable<LocationSummaries> {

        return Observable.concat(
                retrieveCachedSummaries(),
                getNetworkSummaries()
                        // Fetch again each time pull syncing goes idle
                        .repeatWhen { it.switchMap { PullSyncIdleObservable.make() } }
                        // Retry the network fetch once on error
                        .retry(1)
                        // doOnNext() so we still emit network summaries
                        .doOnNext(saveInStore())
                        .onErrorReturn { throwable ->
                            Timber.e(throwable, "Error during network fetch; returning empty LocationSummaries")
                            LocationSummaries(emptyList())
                        }
        )
    }

    /**
     * Blocks the subscribing thread. It emits one response and completes only for a 2xx reply with
     * a body; any other outcome ends in onError.
     */
    fun updateUserMelriDex(updatedMelriDex: UpdatedMelriDex): Observable<UpdatedMelriDexResponse> {

        return Observable.create { revResponseEmitter ->

            val call: Call<UpdatedMelriDexResponse> = service.updateUserMelriDex(updatedMelriDex)
            // Set only when the server replied but without success or a body. It is emitted after
            // the try/catch, so an exception and this failure never both reach the emitter.
            var failedUserUpdate: FailedUserUpdate? = null
            try {
                val unwrappedCall = call.execute()

                if (unwrappedCall.raw().isSuccessful
                        && unwrappedCall.body() != null) {
                    revResponseEmitter.onNext(unwrappedCall.body()!!)
                    revResponseEmitter.onComplete()
                    failedUserUpdate = null
                } else {
                    // For example, a 409 reply produces FailedUserUpdate(updatedMelriDex, 409).
                    failedUserUpdate = FailedUserUpdate(updatedMelriDex, unwrappedCall.raw().code)
                    Timber.e(failedUserUpdate)
                }
            } catch (e: IOException) {
                Timber.e(e, "Failed to talk to network for ${call.request().url}")
                // Relay this error through the reactive chain, unless a failed update is reported below
                if (failedUserUpdate == null && ! revResponseEmitter.isDisposed) {
                    revResponseEmitter.onError(e)
                }
            } catch (e: RuntimeException) {
                Timber.e(e, "Runtime exception for ${call.request().url}")
                if (failedUserUpdate == null && ! revResponseEmitter.isDisposed) {
                    revResponseEmitter.onError(e)
                }
            }
            // Send failed user update down stream for better error handling
            failedUserUpdate?.run {
                // Skipped once the subscriber has disposed, which avoids sending an error to a
                // finished stream.
                if (! revResponseEmitter.isDisposed) {
                    revResponseEmitter.onError(this)
                }
            }

        }
    }

    /**
     * Persists the given summaries to the local store.
     */
    fun persistSummaries(summaries: LocationSummaries) = saveInStore().accept(summaries)

    companion object {
        /**
         * Runs an invitation call on the subscribing thread and reports whether it succeeded.
         */
        @JvmStatic
        fun executeSiteInvitationCall(invitationCall: Call<*>, emitter: SingleEmitter<in Boolean>) {
            Timber.v("Executing call $invitationCall")
            try {
                val invitationResponse = invitationCall.execute()
                val responseCode = invitationResponse.raw().code
                Timber.v("Call for ${invitationCall.request().url} got response code $responseCode")
                // A non-2xx code is a successful false, for example 404 gives false. Only I/O and
                // runtime exceptions become errors.
                emitter.onSuccess(invitationResponse.raw().isSuccessful)
            } catch (e: IOException) {
                Timber.e(e, "Failed to talk to network for ${invitationCall.request().url}")
                // Relay this error through the reactive chain
                if (! emitter.isDisposed) {
                    emitter.onError(e)
                }
            } catch (e: RuntimeException) {
                Timber.e(e, "Runtime exception for ${invitationCall.request().url}")
                if (! emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }

        @JvmStatic
        fun cancelNetworkCall(call: Call<*>) {
            // The URL is read from the call's request before cancelling.
            Timber.d("Cancelling network call %s", call.request().url)
            call.cancel()
        }

        /**
         * Emits the network summaries of the given services into the emitter.
         */
        @JvmStatic
        fun fetchNetworkSummaries(services: LocationServices, emitter: ObservableEmitter<in LocationSummaries>) {
            // Relays each next, error and complete signal from the private fetch one to one into
            // the given emitter.
            services.getNetworkSummaries().subscribe({ emitter.onNext(it) }, { emitter.onError(it) }, { emitter.onComplete() })
        }

        /**
         * Emits the summaries cached in the store, or empty summaries when there are none.
         */
        @JvmStatic
        fun emitCachedSummaries(store: CBLDataStore, emitter: ObservableEmitter<in LocationSummaries>) {
            // A missing document yields empty summaries. Either way, exactly one item is emitted
            // and the stream then completes.
            val entity: LocationSummaries = store
                    .getDocument(LOCATION_SUMMARIES_DOC_ID)
                    ?.let { doc -> LocationSummaries.fromMap(doc.toMap()) }
                    ?: LocationSummaries(emptyList())
            emitter.onNext(entity)
            emitter.onComplete()
        }
    }
}
