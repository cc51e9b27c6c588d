package app.assets.list

import com.obmevia.sightplanlib.model.asset.SPSlimAsset as Asset

import app.source.BaseSourceProvider as NoAssetsFoundListItem
import android.util.TypedValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.assets.filter.LocationAssetCache
import app.assets3.AddAssetIdToAssetInteractor
import app.assets3.AssetListResponse
import app.assets3.LocationAssetsRequest
import app.assets3.NearestAssetsResponseValues
import app.assets3.NearestLocationAssetsUseCaseImpl
import app.assets3.SearchNoAssetFoundListUseCaseImpl
import app.assets3.SubscribeToLocationAssetUpdatesUseCaseImpl
import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import app.events.DisposableViewModel
import app.emitters.FunctionDispatcher
import app.timetracking.ChainedMapperFunction
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.NoAssetFoundNavigationEvent
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import app.network.NetworkStateStream
import app.observable.ObservableLiveData
import android.view.ContextThemeWrapper
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.AppAccess
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * Backs the nearby-assets screen. UI state, snackbar messages and navigation are exposed as
 * read-only LiveData views over private mutable holders.
 */
class NearbyAssetsViewModel(
    val getNearestLocationAssetsUseCase: NearestLocationAssetsUseCaseImpl,
    val listItemRetriever: AssetListBuilder,
    private val assetGrouper: NoAssetFoundUtil,
    private val linkIdToAssetUseCase: AddAssetIdToAssetInteractor,
    val searchNoAssetFoundListUseCase: SearchNoAssetFoundListUseCaseImpl,
    private val subscribeToLocationAssetsUseCase: SubscribeToLocationAssetUpdatesUseCaseImpl,
    val locationAssetCache: LocationAssetCache,
    val networkChangeListener: NetworkStateStream,
    private val noAssetFoundLayoutState: NoAssetFoundUtil,
) : DisposableViewModel() {

    val mutableUiState = MutableLiveData<NoAssetsFoundUIState>()

    val uiState = mutableUiState as LiveData<NoAssetsFoundUIState>

    private val mutableMessage = ObservableLiveData<SnackBarEvent>()

    val message = mutableMessage as LiveData<SnackBarEvent>

    val mutableNavigation = ObservableLiveData<Any>()
    val navigation = mutableNavigation as LiveData<Any>

    /** The nearest-assets use case, as the load step reads it. */
    val nearestAssetsUseCase: NearestLocationAssetsUseCaseImpl
        get() = getNearestLocationAssetsUseCase

    var pendingRequest: AssetRequestValues? = null

    /** The nearby assets grouped by type, from the last load (the fragment's type drill-down). */
    val groupedAssets: NoAssetFoundGroupedAssets?
        get() = pendingRequest

    /** The step that builds the type drill-down's rows (the fragment reads its row factory). */
    val innerSuggestionsInteractor: AssetListBuilder
        get() = listItemRetriever

    /** The use case that links the scanned id to the chosen asset. */
    val addAssetIdToAssetInteractor: AddAssetIdToAssetInteractor
        get() = linkIdToAssetUseCase

    var docId: String? = null
    var locationName: String? = null
    var isLoading = false

    init {
        // skip(1) ignores the state the stream emits first, so only later network changes update
        // the shown state (ViewModelConsumer mode 0).
        compositeDisposable.add(
            networkChangeListener.observeNetworkState()
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ViewModelConsumer(this, 0), ViewModelConsumer(this, 8)),
        )
    }

    /**
     * The user's position for the location is known (or NOT_SET without permission): the
     * location's assets are watched and the nearest ones listed.
     */
    fun saveLocation(locationId: String, userGeoLocation: SPLongLat) {
        loadLocationAssets(locationId, userGeoLocation)
    }

    /**
     * Rebuilds the list for [locationId] from the last grouped assets. Nothing is loaded until a
     * first load has stored pendingRequest.
     */
    fun loadAssetsByLocation(locationId: String) {
        val request = pendingRequest ?: return
        compositeDisposable.add(
            Single.just(request as Any)
                .flatMap(ChainedMapperFunction(2, this, locationId) as Function<Any, SingleSource<Any>>)
                .subscribeOn(Schedulers.io())
                .subscribe(ViewModelConsumer(this, 5), ViewModelConsumer(this, 6)),
        )
    }

    /**
     * Every change of the location's assets updates the cache and lists the nearest ones again
     * (DispatchConsumer mode 0).
     */
    fun loadLocationAssets(
        locationId: String,
        userGeoLocation: SPLongLat,
    ) {
        compositeDisposable.add(
            subscribeToLocationAssetsUseCase
                .observeLocationAssets(LocationAssetsRequest(locationId))
                .subscribeOn(Schedulers.io())
                .subscribe(
                    DispatchConsumer(this, 0, userGeoLocation, locationId),
                    ViewModelConsumer(this, 3),
                ),
        )
    }

    /**
     * The search's matches grouped by asset type as the nearby list is, then built into rows for
     * [asset] (the location). The state is SEARCH, or SEARCH_NO_ITEMS when nothing matched.
     */
    fun dispatchAssetsToLocation(
        response: AssetListResponse,
        locationId: String?,
        asset: String,
    ): Single<NoAssetsFoundUiState> {
        val matches = NearestAssetsResponseValues(response.filteredAssets)
        @Suppress("UNCHECKED_CAST")
        return (FunctionDispatcher<Any, Any>(this, 6).apply(matches) as Single<NoAssetFoundGroupedAssets>)
            .flatMap { grouped ->
                listItemRetriever.buildAssetList(RootRequestValues(grouped, docId, locationName), asset)
                    .map { state ->
                        state.copy(
                            type = if (grouped.assets.isEmpty()) SuggestionState.SEARCH_NO_ITEMS else SuggestionState.SEARCH,
                        )
                    }
            }
    }

    fun onSearchSuccess(state: NoAssetsFoundUiState) {
        mutableUiState.postValue(state)
    }

    fun handleSearchError(throwable: Throwable) {
        handleLoadError(throwable)
    }

    /** No asset was chosen for the scanned id: the user creates a new one. */
    fun onNoAssetSelected() {
        mutableNavigation.postValue(NoAssetFoundNavigationEvent.CreateAsset)
    }

    /** The scanned id is linked to the chosen asset: the scan flow is done. */
    fun navigateBackToDashboard(result: Any) {
        mutableNavigation.postValue(NoAssetFoundNavigationEvent.ExitWithComplete)
    }

    fun postErrorMessage(throwable: Throwable) {
        handleLoadError(throwable)
    }

    /** Logs the failure and shows the network error message. */
    fun handleLoadError(throwable: Throwable) {
        Timber.e(throwable)
        SPNonFatalExceptionLogger.logException(throwable)
        postNetworkErrorMessage()
    }

    /**
     * Snackbar colours are resolved from the themed context. postValue lets this be called from
     * any thread.
     */
    fun postNetworkErrorMessage() {
        val context = AppAccess.appContext()
        val wrapper = ContextThemeWrapper(context, R.style.TimeTrackingUploadFunctionContextThemeWrapper)
        // snackbar colours come from the themed context's attributes
        val value = TypedValue()
        wrapper.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute_2, value, true)
        val resourceId = value.resourceId
        val duration = SnackDuration.SHORT
        val value1 = TypedValue()
        wrapper.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, value1, true)
        mutableMessage.postValue(
            SnackBarEvent(
                R.string.state_change_observer_make,
                resourceId,
                duration,
                value1.resourceId,
            ),
        )
    }

    /**
     * Same as postNetworkErrorMessage; only the message resource differs.
     */
    fun postNoAssetsMessage() {
        val context = AppAccess.appContext()
        val wrapper = ContextThemeWrapper(context, R.style.TimeTrackingUploadFunctionContextThemeWrapper)
        // snackbar colours come from the themed context's attributes
        val value = TypedValue()
        wrapper.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute_2, value, true)
        val resourceId = value.resourceId
        val duration = SnackDuration.SHORT
        val value1 = TypedValue()
        wrapper.theme.resolveAttribute(R.attr.time_tracking_upload_function_resolve_attribute, value1, true)
        mutableMessage.postValue(
            SnackBarEvent(
                R.string.menu_item_click_listener_2,
                resourceId,
                duration,
                value1.resourceId,
            ),
        )
    }

    /**
     * Assigns value directly, so it must be called on the main thread.
     */
    fun showLoading(locationId: String) {
        val list = listOf<NoAssetsFoundListItem>()
        val loading = SuggestionState.LOADING
        val noAssetFound = noAssetFoundLayoutState.resolveAvailableAction(
            loading,
            locationId,
        )
        mutableUiState.value = NoAssetsFoundUIState(
            listItems = list,
            type = loading,
            toolbarTitle = null,
            assetCreationEnabled = false,
            noAssetFoundState = noAssetFound,
        )
    }

}
