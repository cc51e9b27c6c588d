/*
 * Holds the asset list screen's state for one location and wires use-case streams into LiveData
 * through AssetListConsumer. loadAssetList subscribes to location asset updates through four
 * switchMapSingle stages; reloadAssets clears every subscription, re-subscribes to network state
 * and loads again; onAssetListRefresh chooses between a plain reload and a change of location.
 * locationId is lateinit and loadAssetList never sets it, so it must be assigned before any reload
 * runs.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.asset.details.AssetListState
import app.asset.view.AssetListItemsMapper
import app.assets.filter.AssetFilterer
import app.assets.filter.AssetSorter
import app.assets.filter.FullRefresh
import app.assets.filter.LocationAssetCache
import app.assets.filter.LocationEvent
import app.assets.filter.LocationUpdate
import app.assets3.LocationAssetsRequest
import app.assets3.SearchAssetListUseCaseImpl
import app.assets3.SubscribeToAssetListRefreshUpdatesUseCaseImpl
import app.assets3.SubscribeToLocationAssetUpdatesUseCaseImpl
import app.events.DisposableViewModel
import app.network.ConnectionState
import app.network.NetworkStateStream
import app.observable.ObservableLiveData
import app.voice.VoiceStatusUseCase
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer
import com.obmevia.sightplanlib.network.service.AssetApiService
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

class AssetListViewModel2(
    val locationAssetUpdatesUseCase: SubscribeToLocationAssetUpdatesUseCaseImpl,
    val searchAssetListUseCase: SearchAssetListUseCaseImpl,
    val assetListRefreshUseCase: SubscribeToAssetListRefreshUpdatesUseCaseImpl,
    val networkChangeListener: NetworkStateStream,
    val locationAssetCache: LocationAssetCache,
    val statusTagTransformer: SPAssetStatusTagTransformer,
    val apiService: AssetApiService,
    val transformerFilterAssets: AssetListItemsMapper,
    val filterer: AssetFilterer,
    val sorter: AssetSorter,
    val assetTypeNameHelper: AssetTypeNameHelper,
    val getVoiceServiceStateUseCase: VoiceStatusUseCase
) : DisposableViewModel() {

    var loadInProgress: Boolean = false
    /**
     * Kept apart from the composite disposable, so reloadAssets leaves it alone; it is only
     * disposed in onCleared.
     */
    var disposable: Disposable? = null
    lateinit var locationId: String
    var searchQuery: String? = null

    val assetListState: MutableLiveData<AssetListState> = MutableLiveData()
    /**
     * Both names refer to the same LiveData object, so a post to one is seen by observers of the
     * other.
     */
    val assetListStateLive: MutableLiveData<AssetListState> = assetListState

    val assetListRefreshEvent: ObservableLiveData<LocationEvent> = ObservableLiveData()
    val assetListRefreshEventLive: ObservableLiveData<LocationEvent> = assetListRefreshEvent

    val networkState: MutableLiveData<ConnectionState> = MutableLiveData()
    val networkStateLive: MutableLiveData<ConnectionState> = networkState

    val refreshSubject = PublishSubject.create<Any>()

    /**
     * switchMapSingle drops a stage's pending result when a newer update arrives, so only the
     * latest location data reaches the state.
     */
    fun loadAssetList(scannedLocationId: String) {
        val locationAssetsRequest = LocationAssetsRequest(scannedLocationId)

        val disposable2 = locationAssetUpdatesUseCase.observeLocationAssets(locationAssetsRequest)
            .switchMapSingle(SingleMapper(this, 0))
            .switchMapSingle(SingleMapper(this, 1))
            .switchMapSingle(SingleMapper(this, 2))
            .switchMapSingle(SingleMapper(this, 3))
            .subscribeOn(Schedulers.io())
            .subscribe(AssetListConsumer(this, 0), AssetListConsumer(this, 1))

        // Owned by the composite, so it is cancelled by the next reloadAssets before a replacement
        // subscription starts.
        getCompositeDisposable().add(disposable2)
    }

    fun reloadAssets() {
        // Nothing has been loaded yet
        if (assetListState.getValue() == null) {
            // A refresh before the first result is dropped, not queued; after a failure the FAILED
            // value is non-null, so reloading is allowed.
            return
        }
        // clear() disposes the location stream, any running search and the previous network
        // subscription so none of them runs twice, and it leaves the composite usable for the
        // additions below.
        getCompositeDisposable().clear()
        // Network changes are sent to networkState through the consumer of kind 6.
        getCompositeDisposable().add(
            networkChangeListener.observeNetworkState().subscribe(AssetListConsumer(this, 6), ConfigureUiTask.onNetworkError)
        )
        loadAssetList(locationId)
    }

    fun onAssetListRefresh(assetListRefresh: LocationEvent) {
        // Any LocationEvent that is neither FullRefresh nor a LocationUpdate is ignored.
        if (assetListRefresh == FullRefresh) {
            reloadAssets()
        } else if (assetListRefresh is LocationUpdate) {
            val locationUpdate = assetListRefresh
            // Set before reloadAssets, which reads locationId to choose what to load.
            locationId = locationUpdate.newLocationId
            reloadAssets()
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        // Voice status listening is stopped along with the view model's other work.
        getVoiceServiceStateUseCase.stopListening()
    }
}
