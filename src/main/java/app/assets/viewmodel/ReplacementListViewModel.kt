package app.assets.viewmodel

import androidx.lifecycle.MutableLiveData
import app.assets.filter.LocationAssetCache
import app.assets.list.NoAssetsFoundUiState
import app.assets3.AssetReplaceInnerListInteractor
import app.assets3.SearchAssetReplaceListUseCaseImpl
import app.assets3.SubscribeToLocationAssetUpdatesUseCaseImpl
import app.assets3.TransformToReplacementListItemsInteractor
import app.emitters.SourceEmitter
import app.events.DisposableViewModel
import app.livedata.LiveEvent
import app.network.NetworkStateStream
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
    /**
     * listItemsSource refers to the same object as listItems, so observers of either one see every
     * post.
     */
    val listItems: MutableLiveData<NoAssetsFoundUiState> = MutableLiveData()
    val listItemsSource: MutableLiveData<NoAssetsFoundUiState> = listItems

    /**
     * These lateinit properties throw UninitializedPropertyAccessException if they are read before
     * being assigned.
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

    fun searchReplacements(asset: SPAsset) {
        // The ids are passed by position: document, location, place, then type.
        val requestValues = AssetReplaceInnerListRequestValues(
            asset.assetDocId,
            asset.assetLocationId,
            asset.assetPlaceId,
            asset.assetTypeId
        )
        // The subscription is held in compositeDisposable so it can be disposed along with the
        // view model's other work.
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
                )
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
