package app.assets.list

import com.obmevia.sightplanlib.model.asset.SPSlimAsset as Asset

import app.source.BaseSourceProvider as NoAssetsFoundListItem
import android.util.TypedValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.assets.filter.LocationAssetCache
import app.assets3.AddAssetIdToAssetInteractor
import app.assets3.LocationAssetsRequest
import app.assets3.NearestLocationAssetsUseCaseImpl
import app.assets3.SearchNoAssetFoundListUseCaseImpl
import app.assets3.SubscribeToLocationAssetUpdatesUseCaseImpl
import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import app.events.DisposableViewModel
import app.network.NetworkState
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

    var docId: String? = null
    var locationName: String? = null
    var isLoading = false

    init {
        // skip(1) ignores the first state the stream emits, so only later network changes can
        // trigger a reload.
        compositeDisposable.add(
            networkChangeListener.network
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onNetworkStateChange(it) },
        )
    }

    private fun onNetworkStateChange(network: NetworkState) {
        // Set by loadAssetTypes. While it is true, network changes never start another load.
        if (isLoading) return

        when (network) {
            // NEGOTIATING shows an empty loading state and then retries the pending request.
            // CONNECTED only retries. Every other state is ignored.
            NetworkState.NEGOTIATING -> {
                // show loading
                SuggestionState.LOADING.also {
                    val event = NoAssetsFoundUIState(
                        listItems = emptyList(),
                        toolbarTitle = null,
                        type = it,
                        assetCreationEnabled = false,
                        noAssetFoundState = noAssetFoundLayoutState.resolveAvailableAction(it, null),
                    )
                    // Assigning value needs the main thread, which the observeOn in init provides.
                    mutableUiState.value = event
                }
                // get location assets
                pendingRequest?.also {
                    loadAssetsByLocation(it.locationId)
                }
            }

            NetworkState.CONNECTED -> {
                pendingRequest?.also {
                    loadAssetsByLocation(it.locationId)
                }
            }

            else -> {}
        }
    }

    fun loadAssetsByLocation(locationId: String) {
        // Nothing is loaded until pendingRequest is set. The locationId argument is passed on
        // separately from the request.
        val request = pendingRequest ?: return
        val req = RootRequestValues(request, docId, locationName)
        // There is no observeOn here, so the success handler runs on an io thread. Errors are only
        // logged and show no snackbar.
        compositeDisposable.add(
            listItemRetriever.buildAssetList(req, locationId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { onAssetItemLoadSuccess(it) },
                    { Timber.e(it) },
                ),
        )
    }

    /**
     * Only the first list of the pair is used. When it is empty, a no-assets snackbar is shown and
     * uiState is left unchanged. The available action is resolved against the first item's
     * location.
     */
    private fun onAssetItemLoadSuccess(result: Pair<List<AssetViewItem>, List<NoAssetsFoundListItem>>) {
        val viewItems = result.first
        if (viewItems.isNotEmpty()) {
            val uiState = NoAssetsFoundUIState(
                listItems = noAssetFoundLayoutState.resolveListState(viewItems),
                toolbarTitle = null,
                assetCreationEnabled = false,
                type = SuggestionState.NOTHING_AROUND,
                noAssetFoundState = noAssetFoundLayoutState.resolveAvailableAction(
                    SuggestionState.NOTHING_AROUND,
                    viewItems[0].locationId,
                ),
            )
            // postValue is used because this runs on an io thread in one caller and on the main
            // thread in the other.
            mutableUiState.postValue(uiState)
        } else {
            postNoAssetsMessage()
        }
    }

    fun loadLocationAssets(
        locationId: String,
        userGeoLocation: SPLongLat,
    ) {
        compositeDisposable.add(
            subscribeToLocationAssetsUseCase
                .observeLocationAssets(LocationAssetsRequest(locationId))
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        // Every emission rebuilds the list on an io thread.
                        caches(it, locationId, userGeoLocation)
                    },
                    { handleLoadError(this, it) },
                ),
        )
    }

    private fun caches(
        request: AssetRequestValues,
        locationId: String,
        userGeoLocation: SPLongLat,
    ) {
        val req = RootRequestValues(request, docId, locationName)
        // The location is cached only on SUCCESS. The nearest assets are still queried and built
        // for any other result.
        if (request.result == Result.SUCCESS) {
            locationAssetCache.addToCache(locationId)
        }
        val assets = getNearestLocationAssetsUseCase.getNearestAssets(locationId, userGeoLocation)
        loadAssetTypes(req, assets)
    }

    private fun loadAssetTypes(
        req: RootRequestValues,
        result: List<Asset>,
    ) {
        val compositeSingle = listItemRetriever.buildAssetItemList(req, result)
        isLoading = true

        compositeDisposable.add(
            compositeSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onAssetItemLoadSuccess(it) },
                    { handleLoadError(this, it) },
                ),
        )
    }

    /**
     * Snackbar colours are resolved from the themed context. postValue lets this be called from
     * any thread.
     */
    fun postNetworkErrorMessage() {
        val context = AppAccess.appContext()
        val wrapper = ContextThemeWrapper(context, 2132083364)
        // snackbar colours come from the themed context's attributes
        val value = TypedValue()
        wrapper.theme.resolveAttribute(2130969143, value, true)
        val resourceId = value.resourceId
        val duration = SnackDuration.SHORT
        val value1 = TypedValue()
        wrapper.theme.resolveAttribute(2130969126, value1, true)
        mutableMessage.postValue(
            SnackBarEvent(
                2132017908,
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
        val wrapper = ContextThemeWrapper(context, 2132083364)
        // snackbar colours come from the themed context's attributes
        val value = TypedValue()
        wrapper.theme.resolveAttribute(2130969143, value, true)
        val resourceId = value.resourceId
        val duration = SnackDuration.SHORT
        val value1 = TypedValue()
        wrapper.theme.resolveAttribute(2130969126, value1, true)
        mutableMessage.postValue(
            SnackBarEvent(
                2132018685,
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

    companion object {
        @JvmStatic
        fun handleLoadError(viewModel: NearbyAssetsViewModel, throwable: Throwable) {
            Timber.e(throwable)
            SPNonFatalExceptionLogger.logException(throwable)
            viewModel.postNetworkErrorMessage()
        }
    }
}
