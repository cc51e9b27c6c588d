/*
 * Drives the access-control section of a task: it decides from local place data, connectivity and
 * the user's permission which UI state to show, and fetches the possible controls from the server
 * only when none of those rule it out. Every state goes through emitState into stateSubject.
 * checkAccessAndLoad is the entry point. Its empty, offline and no-permission branches call
 * observeChanges at once, and the server branch calls it after a successful response.
 * observeChanges merges progress-item, user and network streams and hands later updates to
 * AccessControlsObserver. All subscriptions are added to disposables.
 */
package accesscontrol

import android.content.Context
import com.obmevia.sightplanlib.db.SyncModelRepository
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.location.SPSite
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.AppAccess as AppContextProvider
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.AccessControlsRetrofitService
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code.TaskDetailAccessControlUIState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.emitters.SourceEmitter
import app.network.NetworkMonitor
import app.network.NetworkStateStream
import retrofit2.HttpException
import app.di2.AppSession
import java.net.HttpURLConnection
import timber.log.Timber
import obmevia.util.adapter.TypedHandler as AccessCodeItemTransformer

class AccessControlViewModel(
    val accessControlsService: AccessControlsRetrofitService,
    val networkStateStream: NetworkStateStream,
    val syncModelRepository: SyncModelRepository,
    val accessCodeItemTransformer: AccessCodeItemTransformer
) {
    /** The item transformer also holds the context the option texts are read from. */
    val contextProvider: AccessCodeItemTransformer
        get() = accessCodeItemTransformer

    /**
     * A BehaviorSubject replays only its latest state, so a view that subscribes late still gets
     * the current one. It holds nothing until the first emitState.
     */
    val stateSubject = BehaviorSubject.create<TaskDetailAccessControlUIState>()
    /**
     * Holds the load request and every observeChanges subscription so they can be disposed
     * together.
     */
    val disposables = CompositeDisposable()

    /**
     * Both ids must be assigned before checkAccessAndLoad runs, since it passes them to
     * observeChanges and hasViewAccessPermission reads locationId. Reading either unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressItemId: String
    lateinit var locationId: String


    /**
     * Checks in order for the empty, offline, no-permission and server-load cases. Example: an
     * item whose place yields no codes and is not a unit ends at EmptyState without touching the
     * network.
     */
    fun checkAccessAndLoad(progressItem: SPProgressItem) {
        // A null siteId, an unknown id or a model that is not a site all leave site null, which
        // counts as no codes.
        val site = ModelProvider.modelForId(progressItem.locationRoot?.siteId) as? SPSite
        val places = site?.places


        val hasAccessCodes = if (site != null && places != null) {
            val accessCodes =
                SPPlace.getAccessCodesFromRootPlace(places, progressItem.placeId, true)
            // Null and an empty list both mean no codes.
            !accessCodes.isNullOrEmpty()
        } else {
            false
        }

        if (!hasAccessCodes) {
            // A missing place always gives the empty state. A present place avoids it only when it
            // is a unit and its location root carries the integration flag.
            val place = progressItem.getPlace()
            // Units of SmartRent-integrated locations still load access controls without codes
            if (place == null || !(progressItem.locationRoot!!.isSmartRentIntegrated && place.isUnit)) {
                emitState(EmptyState.EMPTY)
                observeChanges(progressItemId, locationId)
                return
            }
        }

        // When offline, only the retry row is shown and the server is not called.
        if (!NetworkMonitor.hasActiveConnection(AppContextProvider.getContext())) {
            emitState(ItemListState(listOf(accessCodeItemTransformer.buildRetryOption())))
            observeChanges(progressItemId, locationId)
        } else if (!hasViewAccessPermission()) {
            emitState(ItemListFullState(listOf(accessCodeItemTransformer.buildAccessOption())))
            observeChanges(progressItemId, locationId)
        } else {
            // The connection is checked before the permission here, while computeState checks the
            // permission first.
            // The response becomes a state in AccessControlsSingleSource (mode 0): no controls give
            // EmptyState, a displayable code still loading recomputes the state, anything else lists
            // the options. Errors go to handleError.
            @Suppress("UNCHECKED_CAST")
            val toState = AccessControlsMapper(this, 0) as Function<Any, Single<Any>>
            // docId and revisionId must be non-null, or the !! throws before any request is built.
            // Because of subscribeOn(io), the mapper and callbacks may run off the main thread, so
            // stateSubject can receive states there.
            disposables.add(accessControlsService.getPossibleAccessControls(progressItem.docId()!!, progressItem.revisionId()!!, progressItem.placeId)
                .flatMap(toState)
                .doOnSuccess(AccessControlsObserver(this, 0))
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // doOnSuccess has already run before this callback, so the mapped result
                    // reaches the observer before watching starts.
                    Timber.v("Got type: $it")
                    observeChanges(progressItemId, locationId)
                }, AccessControlsObserver(this, 1))
            )
        }

    }

    /**
     * Forwards only changes that come after the first value of each stream. Example: place updates
     * with place ids A, A, B pass distinctUntilChanged as A, B, and skip(1) then lets only B
     * through.
     */
    fun observeChanges(progressItemId: String, locationId: String) {
        // Each change set becomes a PlaceUpdate, and switchMap drops the previous inner observable
        // when a new change set arrives.
        val modelObservable = ProvidedModelChangeObservable
            .fromIds(listOf(progressItemId), true)
            .switchMap { changeSet: ChangeSet ->
                Observable.create(ModelChangeEmitter(changeSet, 0)).cast(PlaceUpdate::class.java)
            }
            .distinctUntilChanged(PlaceIdComparator)
            .skip(1)

        // Needs a signed-in user, or the !! throws. Repeated SourceEmitter values are dropped by
        // equals before skip(1).
        val userObservable = ProvidedModelChangeObservable
            .fromIds(listOf(AppSession.getInstance().user!!.docId()), true)
            .switchMap { changeSet: ChangeSet -> Observable.create(SourceEmitter(10, changeSet.changedModel, locationId)) }
            .distinctUntilChanged()
            .skip(1)

        // Has no duplicate filter, so every connection change after the first reaches the
        // observer.
        val networkObservable = networkStateStream.observeNetworkState()
            .switchMap(NetworkUpdateMapper)
            .skip(1)

        // An error in any one merged stream ends all three and goes to ERROR_LOGGER. Each update
        // is weighed against the current state by AccessControlsObserver's update mode.
        disposables.add(Observable.merge<Any>(modelObservable, userObservable, networkObservable)
            .doOnNext(AccessControlsLogger.UPDATE_LOGGER)
            .subscribeOn(Schedulers.io())
            .subscribe(
                AccessControlsObserver(this, 4),
                AccessControlsLogger.ERROR_LOGGER
            ))
    }

    /**
     * Every failure is logged as non-fatal first. Only an HttpException with status 403 counts as
     * a permission problem; other HTTP codes and I/O failures show the connection error.
     */
    fun handleError(throwable: Throwable) {
        SPNonFatalExceptionLogger.logException(throwable)
        if (throwable is HttpException && throwable.code() == HttpURLConnection.HTTP_FORBIDDEN) {
            emitState(NoPermissionState(accessCodeItemTransformer.buildAccessOption()))
        } else {
            sendErrorState()
        }
    }

    fun sendErrorState() {
        // The transformer's context must be an Android Context, or this cast throws
        // ClassCastException.
        val context = accessCodeItemTransformer.context as Context
        emitState(
            ErrorState(
                listOf(
                    ItemInfo(
                        R.drawable.ic_error_24dp,
                        context.getString(R.string.error_box_title),
                        context.getString(R.string.task_details_access_controls_connection_error_text),
                        null
                    )
                )
            )
        )
    }

    fun emitState(state: TaskDetailAccessControlUIState) {
        Timber.v("Sending Access Controls UI State: $state")
        stateSubject.onNext(state)
    }

    /** [emitState] under the name the access rows' retry action uses. */
    fun updateState(state: TaskDetailAccessControlUIState) = emitState(state)

    /**
     * The progress item to load is not in the local store: there are no codes to show, as when
     * the item's site has no places.
     */
    fun onItemNotFound() {
        Timber.w("Access controls: progress item not found")
        emitState(EmptyState.EMPTY)
    }

    /**
     * Uses only permission and connectivity, ignoring place codes. Example: when offline and
     * without permission it gives NoPermissionState. With both present it gives PromptState with
     * the network-error hint.
     */
    fun computeState(): TaskDetailAccessControlUIState = when {
        !hasViewAccessPermission() -> NoPermissionState(accessCodeItemTransformer.buildAccessOption())
        !NetworkMonitor.hasActiveConnection(AppContextProvider.getContext()) -> LoadedItemState(accessCodeItemTransformer.buildRetryOption())
        else -> {
            val context = accessCodeItemTransformer.context as Context
            PromptState(
                listOf(
                    ItemInfo(
                        R.drawable.ic_network_error_24dp,
                        null,
                        context.getString(R.string.error_box_title),
                        context.getString(R.string.task_details_access_controls_error_hint)
                    )
                )
            )
        }
    }

    /**
     * Gives false when no user is signed in, the user has no permissions for locationId, or the
     * flag is null.
     */
    fun hasViewAccessPermission() =
        AppSession.getInstance().user?.getCurrentPermissions(locationId)?.viewAccessControlCodes
            ?: false
}
