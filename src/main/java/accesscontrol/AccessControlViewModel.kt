package accesscontrol

import android.content.Context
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
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.network.NetworkMonitor
import network.NetworkStateSource
import retrofit2.HttpException
import app.di2.AppSession
import timber.log.Timber
import obmevia.util.adapter.TypedHandler as AccessCodeItemTransformer
import updates.AccessControlUpdateSource
import app.database2.SynchronousModelRepository

/**
 * Loads the access-control UI state for one progress item and publishes it through stateSubject.
 * Set progressItemId and locationId before calling checkAccessAndLoad.
 */
class AccessControlViewModel(
    val service: AccessControlsRetrofitService,
    val accessCodeItemTransformer: AccessCodeItemTransformer,
    val accessControlsUpdateSource: AccessControlUpdateSource,
    val syncModelRepository: SynchronousModelRepository
) {
    /**
     * Replays the latest state to each new subscriber. States can arrive on io threads.
     */
    val stateSubject = BehaviorSubject.create<TaskDetailAccessControlUIState>()
    /**
     * Holds the load and observation subscriptions. Each call adds more, and the owner must
     * dispose them.
     */
    val disposables = CompositeDisposable()

    /**
     * Read by the observeChanges calls and by hasViewAccessPermission, so reading either before it
     * is assigned throws.
     */
    lateinit var progressItemId: String
    lateinit var locationId: String


    fun checkAccessAndLoad(progressItem: SPProgressItem) {
        val site = ModelProvider.modelForId(progressItem.locationRoot?.siteId) as? SPSite
        val places = site?.places


        // Without a site or its places there are no codes to check, so this counts as having none.
        val hasAccessCodes = if (site != null && places != null) {
            val accessCodes =
                SPPlace.getAccessCodesFromRootPlace(places, progressItem.placeId, true)
            !accessCodes.isNullOrEmpty()
        } else {
            false
        }

        if (!hasAccessCodes) {
            val place = progressItem.place
            // Units of SmartRent-integrated locations still load access controls without codes
            if (place == null || !(progressItem.locationRoot!!.isSmartRentIntegrated && place.isUnit)) {
                emitState(EmptyState.EMPTY)
                observeChanges(progressItemId, locationId)
                return
            }
        }

        if (!NetworkMonitor.hasActiveConnection(AppContextProvider.getContext())) {
            emitState(ItemListState(listOf(accessCodeItemTransformer.buildRetryOption())))
            observeChanges(progressItemId, locationId)
        } else if (!hasViewAccessPermission()) {
            emitState(ItemListFullState(listOf(accessCodeItemTransformer.buildAccessOption())))
            observeChanges(progressItemId, locationId)
        } else {
            // The connection is checked before the permission here, while computeState checks the
            // permission first.
            disposables.add(service.getPossibleAccessControls(progressItem.docId()!!, progressItem.revisionId()!!, progressItem.placeId)
                .flatMap { model ->
                    val context = accessCodeItemTransformer.delegate as Context
                    // Only an entry whose isConfirmedDefault is exactly true counts, and null is
                    // treated as false. The first match wins.
                    val accessControl = model.accessControls?.find { ac -> ac.isConfirmedDefault == true }
                    // With no dated default control, the access notes stand in as the time text.
                    val accessTime = accessControl?.date?.prettyTime() ?: model.accessNotes
                    Single.just(
                        if (accessControl?.hasRequiredFields() == true) {
                            // Each branch pairs a state class with its items. That class must have
                            // a public constructor taking one List, because doOnSuccess builds it
                            // by reflection.
                            ItemListFullState::class.java to listOf(
                                AccessDetailsInfo(
                                    icon = R.drawable.ic_key,
                                    detailText = "${accessControl.type.capitalize()} • $accessTime",
                                    details = accessControl
                                )
                            )
                        } else if (accessControl != null || (model.accessNotes ?: "").isNotBlank()) {
                            // Example: with no control and notes "Gate 2", detailText is "Notes •
                            // Gate 2" and the secondary text is "Gate 2".
                            ItemListState::class.java to listOf(ItemInfo(
                                icon = R.drawable.ic_key,
                                detailText = "${accessControl?.type?.capitalize() ?: "Notes"}${accessTime?.let { " • $it" } ?: ""}",
                                secondaryDetailText = accessControl?.code ?: model.accessNotes!!
                            ))
                        } else {
                            EmptyState::class.java to listOf(ItemInfo(
                                icon = R.drawable.ic_key,
                                detailText = context.getString(R.string.task_details_access_no_default_title),
                                secondaryDetailText = context.getString(R.string.task_details_access_no_default_subtitle)
                            ))
                        }
                    )
                }
                .doOnSuccess { result ->
                    emitState(result.first
                        .getConstructor(MutableList::class.java)
                        .newInstance(result.second))
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Change observation starts only after a successful load. The error callback
                    // does not start it.
                    Timber.v("Got type: $it");
                    observeChanges(progressItemId, locationId)
                }, { handleError(it) })
            )
        }

    }

    fun observeChanges(progressItemId: String, locationId: String) {
        // Each stream drops its first emission, so only later changes recompute the state.
        // Progress-item changes pass only when their placeId differs from the previous one.
        val modelObservable = ProvidedModelChangeObservable
            .fromIds(listOf(progressItemId), true)
            .switchMap(accessControlsUpdateSource.progressItemEmitter())
            .distinctUntilChanged(PlaceIdComparator)
            .skip(1)

        // Needs a signed-in user; user!! throws otherwise.
        val userObservable = ProvidedModelChangeObservable
            .fromIds(listOf(AppSession.getInstance().user!!.docId()), true)
            .switchMap(accessControlsUpdateSource.userEmitter(locationId))
            .distinctUntilChanged()
            .skip(1)

        // networkStateSource must be a NetworkStateSource, or the cast throws.
        val networkObservable = (accessControlsUpdateSource.networkStateSource as NetworkStateSource).states()
            .switchMap(NetworkUpdateMapper)
            .skip(1)

        // An error in any one merged stream ends all three and goes to ERROR_LOGGER. Every
        // emission recomputes the state, whatever kind it is.
        disposables.add(Observable.merge(modelObservable, userObservable, networkObservable)
            .doOnNext(AccessControlsLogger.UPDATE_LOGGER)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { emitState(computeState()) },
                AccessControlsLogger.ERROR_LOGGER
            ))
    }

    fun handleError(throwable: Throwable) {
        SPNonFatalExceptionLogger.logException(throwable)
        // A 403 response shows the access option. Any other failure shows the connection error
        // item.
        if (throwable is HttpException && throwable.code() == 403) {
            emitState(NoPermissionState(accessCodeItemTransformer.buildAccessOption()))
        } else {
            sendErrorState()
        }
    }

    fun sendErrorState() {
        val context = accessCodeItemTransformer.delegate as Context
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

    /**
     * The result depends only on permission and connection, not on the update that triggered it.
     */
    fun computeState(): TaskDetailAccessControlUIState = when {
        !hasViewAccessPermission() -> NoPermissionState(accessCodeItemTransformer.buildAccessOption())
        !NetworkMonitor.hasActiveConnection(AppContextProvider.getContext()) -> LoadedItemState(accessCodeItemTransformer.buildRetryOption())
        else -> {
            val context = accessCodeItemTransformer.delegate as Context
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
     * A missing user or missing permissions count as no permission.
     */
    fun hasViewAccessPermission() =
        AppSession.getInstance().user?.getCurrentPermissions(locationId)?.viewAccessControlCodes
            ?: false
}
