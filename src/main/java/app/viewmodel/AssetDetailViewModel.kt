/*
 * Loads one asset for the detail screen and turns it into a container view state. loadAsset runs
 * the display interactor on the io scheduler and stores the result in currentAsset. It posts that
 * result to assetRefreshLiveData for the tabs, then builds the state with createViewState and
 * hands it to DetailStateConsumer, which posts it to assetState; failures go to ErrorHandler.
 * Writes use postValue because the chain runs off the main thread.
 */
package app.viewmodel

import app.assets2.SlimAssetResolver
import app.assets3.GetAssetForDisplayInteractor
import app.assets3.GetAssetForDisplayRequestValues
import app.assetcreate.details.AssetDetailContainerViewState
import app.di2.AppSession
import app.asset.details.AssetFetchResult
import app.emitters.EmitterDispatcher
import app.events.DisposableViewModel
import app.network.NetworkMonitor
import app.network2.AssetFeatureMetricsPayloadGenerator
import app.timetracking.ErrorHandler

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData

import com.obmevia.sightplanlib.model.asset.SPAsset
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.network.service.AssetApiService
import com.obmevia.sightplanmobile.assets.AssetDetailRefresh
import com.obmevia.sightplanmobile.assets.AssetUpdateDependencies

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class AssetDetailViewModel(
    private val getAssetForDisplayUseCase: GetAssetForDisplayInteractor,
    val assetDetailRefreshSource: AssetUpdateDependencies,
    val slimAssetQueryTransformer: SlimAssetResolver,
    val statusTagTransformer: SPAssetStatusTagTransformer,
    val assetTypeNameHelper: AssetTypeNameHelper,
    val apiService: AssetApiService,
    private val assetFeatureMetricsPayloadGenerator: AssetFeatureMetricsPayloadGenerator
) : DisposableViewModel() {

    val assetState = MutableLiveData<AssetDetailContainerViewState>()
    /**
     * Same object as assetState, not a copy; both names observe the same updates.
     */
    val viewState = assetState
    val errorMessage = MutableLiveData<Int>()
    val errorMessages = errorMessage

    val assetRefresh = MutableLiveData<AssetDetailRefresh>()

    /** The loaded asset with what was read alongside it; the asset tabs observe it. */
    val assetRefreshLiveData = MutableLiveData<AssetFetchResult>()
    val refreshEvents = assetRefresh
    var disposable: Disposable? = null
    /**
     * Set in loadAsset before createViewState runs, and createViewState reads the location id from
     * here rather than from its argument.
     */
    var currentAsset: SPAsset? = null
    /**
     * Only ever set to true here and never reset, so once one asset allows duplication, later
     * states keep canDuplicate true.
     */
    private var canCreateAssets: Boolean = false

    @VisibleForTesting
    var pendingLoad: Boolean = false

    /**
     * Read once when the view model is built; createViewState requires it to be non-null.
     */
    @VisibleForTesting
    val currentUser = AppSession.getInstance().user

    /**
     * Picks the state by asset subclass. A slim asset always shows edit, has no network flag and
     * zero warranties. A full asset uses the live connection state and its warranty count. Any
     * other subclass throws.
     */
    @VisibleForTesting
    fun createViewState(asset: SPAsset): AssetDetailContainerViewState =
        when (asset) {
            is SPSlimAsset -> {
                // Throws NullPointerException when there is no user or no permissions for the
                // location; inside loadAsset, that error reaches the error consumer.
                val currentUserPermissionsForAssetLocation = currentUser!!
                    .getCurrentPermissions(currentAsset?.assetLocationId)

                // Duplication needs both a top-level asset (no parent) and createAssets permission
                // at the current asset's location.
                if (asset.parentId == null && currentUserPermissionsForAssetLocation!!.createAssets) {
                    canCreateAssets = true
                }

                AssetDetailContainerViewState(
                    asset.assetId.orEmpty(),
                    shouldShowEdit = true,
                    networkConnected = false,
                    canDuplicate = canCreateAssets,
                    canCreateTask = currentUserPermissionsForAssetLocation!!.createAssignment,
                    numberOfWarranties = 0
                )
            }
            is SPFullAsset -> {
                val currentUserPermissionsForAssetLocation = currentUser!!
                    .getCurrentPermissions(currentAsset?.assetLocationId)

                if (asset.parentId == null && currentUserPermissionsForAssetLocation!!.createAssets) {
                    canCreateAssets = true
                }

                // Inactive assets never show edit. Active ones show it only when the current asset
                // has a location id and the user's permissions there allow modifyAssets; a null
                // location id gives false.
                if (asset.isInactiveAsset)
                    AssetDetailContainerViewState(
                        asset.assetIds?.client?.id.orEmpty(),
                        shouldShowEdit = false,
                        NetworkMonitor.instance.isConnected,
                        canDuplicate = canCreateAssets,
                        canCreateTask = currentUserPermissionsForAssetLocation!!.createAssignment,
                        numberOfWarranties = asset.warranties?.size ?: 0
                    )
                else
                    AssetDetailContainerViewState(
                        asset.assetIds?.client?.id.orEmpty(),
                        currentAsset?.assetLocationId != null &&
                                AppSession.getInstance().user?.getCurrentPermissions(currentAsset?.assetLocationId)?.modifyAssets ?: false,
                        NetworkMonitor.instance.isConnected,
                        canDuplicate = canCreateAssets,
                        canCreateTask = currentUserPermissionsForAssetLocation!!.createAssignment,
                        numberOfWarranties = asset.warranties?.size?: 0
                    )
            }
            else -> throw IllegalStateException("Trying to create view state for an SPAsset subclass that doesn't exist")
        }

    /**
     * Each call adds a new subscription to compositeDisposable, and earlier loads keep running
     * alongside it.
     */
    fun loadAsset(assetQuery: String, assetLocationId: String) {
        val params = GetAssetForDisplayRequestValues(assetQuery)
        // The cast fails the chain with ClassCastException if the interactor emits anything other
        // than AssetFetchResult. doOnSuccess sets currentAsset before flatMap, so createViewState
        // sees this asset's location. An exception thrown in createViewState becomes an error for
        // ErrorHandler.
        compositeDisposable.add(
            Single.create<Any>(EmitterDispatcher(
                getAssetForDisplayUseCase,
                8,
                params,
                assetLocationId
            ))
                .map { it as AssetFetchResult }
                .doOnSuccess(Consumer { result ->
                    currentAsset = result.asset
                    // The child tabs read the loaded asset from here.
                    assetRefreshLiveData.postValue(result)
                })
                .flatMap { result ->
                    Single.just(createViewState(result.asset))
                }
                .subscribeOn(Schedulers.io())
                .subscribe(DetailStateConsumer(this), ErrorHandler(assetQuery, 1))
        )
    }

    /**
     * Disposes only the standalone disposable field and nulls it, so a repeated call does nothing.
     */
    override fun onCleared() {
        disposable?.dispose()
        disposable = null
    }
}
