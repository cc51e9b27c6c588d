/*
 * Holds the replacement list's UI state for an asset and keeps it current. searchReplacements
 * loads the inner list for an asset on an io thread and posts the resulting state. Network changes
 * switch asset creation on or off, asset updates refresh the shared location cache, and
 * clearSelection unselects rows. All state lives in one MutableLiveData. The methods that set
 * value directly must run on the main thread, and each does nothing while no state exists yet.
 */
@file:Suppress("UNCHECKED_CAST")

package app.assets.viewmodel

import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.SingleSource
import androidx.lifecycle.MutableLiveData
import app.assets.filter.LocationAssetCache
import app.assets.list.NoAssetsFoundUiState
import app.assets3.AssetReplaceInnerListInteractor
import app.assets3.AssetUpdateResponse
import app.assets3.SearchAssetReplaceListUseCaseImpl
import app.assets3.SubscribeToLocationAssetUpdatesUseCaseImpl
import app.assets3.TransformToReplacementListItemsInteractor
import app.emitters.SourceEmitter
import app.events.DisposableViewModel
import app.livedata.LiveEvent
import app.network.ConnectionState
import app.network.NetworkStateStream
import app.source.NoAssetFoundListItem
import app.timetracking.ChainedMapperFunction
import com.obmevia.sightplanlib.model.asset.SPAsset
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class ReplacementListViewModel(
    val transformToReplacementListItemsUseCase: TransformToReplacementListItemsInteractor,
    val assetCache: LocationAssetCache,
    val searchAssetReplacementListUseCase: SearchAssetReplaceListUseCaseImpl,
    val innerAssetsListUseCase: AssetReplaceInnerListInteractor,
    val networkChangeListener: NetworkStateStream,
    val subscribeToLocationAssetUpdatesUseCase: SubscribeToLocationAssetUpdatesUseCaseImpl
) : DisposableViewModel() {
    val listItems: MutableLiveData<NoAssetsFoundUiState> = MutableLiveData()
    /**
     * Same object as listItems, not a copy, so writes through either one are seen by both.
     */
    val listItemsSource: MutableLiveData<NoAssetsFoundUiState> = listItems

    /**
     * Lateinit: reading any of these before it is assigned throws.
     */
    lateinit var stateHolder: AssetLinkType
    lateinit var tags: String
    lateinit var rawTags: String
    lateinit var assetSubtype: String
    lateinit var placeId: String

    init {
        // The instance is not kept.
        LiveEvent()
    }

    /** A connection change: asset creation is offered only while connected. */
    fun onNetworkChanged(state: Any) {
        // Any other value, including one that is not a ConnectionState, counts as disconnected.
        val connected = state == ConnectionState.CONNECTED
        listItems.value?.let { listItems.value = it.copy(assetCreationEnabled = connected) }
    }

    /** The site's asset updates: the cache the searches read is brought up to date. */
    fun startedSearching(update: AssetUpdateResponse) {
        update.updateEvent.apply { assetCache.updateCache(locationAssetUpdate, groupedAssetsMedia) }
    }

    /** Unselects every row of the shown list, before a scanned id is searched. */
    fun clearSelection() {
        listItems.value?.let { state ->
            listItems.value = state.copy(listItems = state.listItems.map { item ->
                when (item) {
                    is ReplaceAssetParentListItem -> item.withSelected(false)
                    is NoAssetFoundListItem -> item.withSelected(false)
                    else -> item
                }
            })
        }
    }

    fun searchReplacements(asset: SPAsset) {
        // Built once and handed to both the source and the flatMap step, so both work on the same
        // asset.
        val requestValues = AssetReplaceInnerListRequestValues(
            asset.assetDocId,
            asset.assetLocationId,
            asset.assetPlaceId,
            asset.assetTypeId
        )
        // Added to compositeDisposable so it can be disposed along with the view model's other
        // subscriptions. The result is posted from the io thread through branch 0, and errors are
        // only logged.
        compositeDisposable.add(
            Single.create(
                SourceEmitter(
                    27,
                    innerAssetsListUseCase,
                    requestValues
                )
            ).flatMap(
                ChainedMapperFunction(
                    10,
                    innerAssetsListUseCase,
                    requestValues
                ) as Function<Any, SingleSource<Any>>
            )
                .subscribeOn(Schedulers.io())
                .subscribe(
                    AssetListConsumer(
                        this,
                        0
                    ),
                    ErrorLogConsumer.listError
                )
        )
    }

}
