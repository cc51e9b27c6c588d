/*
 * Routes each stream item to one of five behaviours picked by an integer mode, using three untyped
 * slots whose meaning changes per mode. Mode 0 refreshes a nearby-assets cache and starts a
 * nearest-assets request chain whose results reach the view model through ViewModelConsumer. Mode
 * 1 reloads a package list display mode and clears its page cache. Mode 2 shows a fetched asset
 * and, once per view model, subscribes to five merged refresh streams. Mode 3 sets comment
 * controls from user permissions, and any other mode logs a failed upload cancel. Each branch
 * casts the item and slots to the types it expects, so a mismatched mode and argument set fails
 * with ClassCastException.
 */
@file:Suppress("UNCHECKED_CAST")

package app.assets.list

import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.ObservableSource
import app.asset.details.AssetFetchResult
import app.assets.filter.AssetTasksQueryBuilder
import app.assets.filter.ResultsToSingleMapper
import app.assets3.AssetResultMapper
import app.assets3.AssetUpdateResponse
import app.assets3.LambdaDispatcher
import app.assets3.LocationRequestValues
import app.assignment.files2.CancelFileUploadRequest
import app.database2.DatabaseManager
import app.database2.QueryObservable
import app.datasource.forDatabase
import app.di2.AppSession
import app.emitters.FunctionDispatcher
import app.mediapreview.ChangeSetMapper
import app.packagelist.PackageListState
import pagecontroller.PackagePageControllerSourceData
import app.paging.CacheCleared
import app.paging.PageController
import app.support.MiscUtils
import app.timetracking.ChainedMapperFunction
import app.viewmodel.AssetDetailViewModel
import app.viewmodel.AssetEventLogger
import app.viewmodel.DetailStateConsumer
import app.viewmodel.RefreshEventConsumer
import com.obmevia.sightplanlib.model.ChangeSet
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.assets.AssetDetailRefresh
import com.obmevia.sightplanmobile.assets.ChildAssetUpdateMapper
import com.obmevia.sightplanmobile.assets.LinkedTasksUpdateMapper
import com.obmevia.sightplanmobile.assets.LocationAssetsUpdateMapper
import com.obmevia.sightplanmobile.assets.NetworkStateUpdateMapper
import com.obmevia.sightplanmobile.assets.PermissionsChangeUpdateMapper
import com.obmevia.sightplanmobile.fragments.CommentsFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Consumer shared by several streams; [mode] selects how the item and the stored arguments are used.
 */
class DispatchConsumer : Consumer<Any> {
    /**
     * Meaning depends on mode: a view model in modes 0 and 2, page controller source data in 1,
     * the user id in 3.
     */
    private val context: Any?
    private val mode: Int
    /**
     * Second argument: the SPLongLat request point in mode 0, the asset doc id in 2, the comments
     * fragment in 3; locationId in turn holds the page controller in mode 1 and the cancel request
     * in unlisted modes.
     */
    private val arg: Any?
    private val locationId: Any?

    constructor(
        context: AssetDetailViewModel,
        locationId: String,
        assetDocId: String,
    ) {
        // Asset detail form: mode 2 expects an AssetFetchResult item and uses assetDocId and
        // locationId to watch that asset.
        this.mode = 2
        this.context = context
        this.arg = assetDocId
        this.locationId = locationId
    }

    /**
     * Generic form for the other modes; the caller must pair the mode with arguments of the types
     * its branch casts to.
     */
    constructor(context: Any?, mode: Int, arg: Any?, locationId: Any?) {
        this.mode = mode
        this.context = context
        this.arg = arg
        this.locationId = locationId
    }

    /**
     * Comments form for mode 3: the user id goes into context and the fragment into arg, the
     * reverse of the asset detail form's layout.
     */
    constructor(fragment: CommentsFragment, locationId: String, userId: String) {
        this.mode = 3
        this.context = userId
        this.arg = fragment
        this.locationId = locationId
    }

    override fun accept(item: Any) {
        when (mode) {
            0 -> {
                val response = item as AssetUpdateResponse
                val viewModel = context as NearbyAssetsViewModel
                // The cache update and the request run only while the view model is not loading.
                if (!viewModel.isLoading) {
                    response.updateEvent.apply {
                        viewModel.locationAssetCache.updateCache(locationAssetUpdate, groupedAssetsMedia)
                    }
                    val cachedAssets = viewModel.locationAssetCache.getAllCachedAssets()
                    val requestLocationId = locationId as String
                    // The request combines the point held in arg, the location id and every asset
                    // now in the cache.
                    val requestValues = LocationRequestValues(
                        arg as SPLongLat,
                        requestLocationId,
                        cachedAssets
                    )
                    // The chain runs on the io scheduler. It maps the nearest-assets result and
                    // passes it through the view model's FunctionDispatcher. After success,
                    // ViewModelConsumer mode 1 stores the value as pendingRequest. It then maps
                    // again with the location id and either posts the UI state (mode 2) or hands
                    // the error to handleLoadError (mode 3). Adding the disposable to
                    // compositeDisposable ties it to the view model's disposal.
                    viewModel.compositeDisposable.add(
                        Single.create(
                            LambdaDispatcher(
                                1,
                                viewModel.nearestAssetsUseCase,
                                requestValues
                            )
                        ).flatMap(AssetResultMapper.nearestAssetsMapper as Function<Any, SingleSource<Any>>)
                            .flatMap(FunctionDispatcher<Any, SingleSource<Any>>(viewModel, 6))
                            .doAfterSuccess(ViewModelConsumer(viewModel, 1))
                            .flatMap(ChainedMapperFunction(2, viewModel, requestLocationId) as Function<Any, SingleSource<Any>>)
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                ViewModelConsumer(viewModel, 2),
                                ViewModelConsumer(viewModel, 3),
                            )
                    )
                }
                // Set whether or not the branch above ran, so while it stays true later responses
                // skip both the cache update and the request.
                viewModel.isLoading = true
            }

            1 -> {
                // The Boolean item is only logged; the mode applied below is read back from
                // PackageListState.
                Timber.v("Package Advanced List Mode is set to ${item as Boolean}")
                (context as PackagePageControllerSourceData).sourceTransformer.listDisplayMode =
                    PackageListState.loadDisplayMode()
                // The display mode is set before CacheCleared is emitted, so anything reacting to
                // the cleared cache sees the new mode.
                (locationId as PageController).stateBus.processor.onNext(CacheCleared())
            }

            2 -> {
                val result = item as AssetFetchResult
                Timber.v("Using asset $result for display")
                val viewModel = context as AssetDetailViewModel
                // currentAsset is replaced on every emission, even after the refresh streams
                // exist.
                viewModel.currentAsset = result.asset
                // A null disposable means the refresh streams have not been built yet, so they are
                // subscribed at most once while it stays set.
                if (viewModel.disposable == null) {
                    val refreshSource = viewModel.assetDetailRefreshSource
                    val locationId = this.locationId as String
                    val assetDocId = arg as String
                    // Watches this asset's document. skip(1) drops the first mapped result and
                    // distinctUntilChanged drops repeats. The 500 ms debounce emits only the last
                    // update of a burst, so three changes 200 ms apart produce one refresh 500 ms
                    // after the third.
                    val assetUpdates = QueryObservable(
                        MiscUtils.assetDocumentQuery(
                            DatabaseManager.getInstance().database,
                            locationId,
                            assetDocId
                        )
                    ).switchMapSingle(
                        ResultsToSingleMapper(
                            refreshSource.locationAssetUpdateSource,
                            assetDocId,
                            0
                        ) as Function<Any, SingleSource<Any>>
                    ).skip(1L)
                        .flatMapSingle(ChainedMapperFunction(1, refreshSource, assetDocId) as Function<Any, SingleSource<Any>>)
                        .distinctUntilChanged()
                        .switchMapSingle(LocationAssetsUpdateMapper as Function<Any, SingleSource<Any>>)
                        .debounce(500L, TimeUnit.MILLISECONDS)
                    // childAssets must be non-null here; a null throws NullPointerException.
                    val childAssets = result.childAssets!!
                    val localDatabaseManager = refreshSource.localDatabaseManager
                    // Without a local database the child and linked-task streams each become a
                    // single NoOp refresh instead of a query.
                    val childAssetUpdates = if (localDatabaseManager.localDatabase != null) {
                        val database = DatabaseManager.getInstance().database
                        // One select expression per child, built from the "assets." prefix plus
                        // that child's assetDocId.
                        val selectResults = childAssets.map { it.assetDocId }
                            .map { com.couchbase.lite.o0.a("assets.$it") }
                            .toTypedArray()
                        QueryObservable(
                            com.couchbase.lite.n.b(*selectResults)
                                .i(database.forDatabase())
                                .i(
                                    kotlin.collections.QueryAndMapHelpers.propertyEquals("location-assets", com.couchbase.lite.L_2.i("type"))
                                        .a(
                                            com.couchbase.lite.L_2.i("locationRoot")
                                                .d(com.couchbase.lite.K_2(locationId))
                                        )
                                )
                        ).flatMap(ChildAssetUpdateMapper as Function<Any, ObservableSource<Any>>).skip(1L)
                    } else {
                        Observable.just(AssetDetailRefresh.NoOp)
                    }
                    val linkedTaskUpdates = if (localDatabaseManager.localDatabase != null) {
                        val database = DatabaseManager.getInstance().database
                        // Linked tasks of this asset at this location; as with the other queries,
                        // skip(1) leaves only later changes.
                        QueryObservable(
                            AssetTasksQueryBuilder.buildAssetTasksQuery(AssetTasksQueryBuilder(assetDocId, database), locationId)
                        ).flatMap(LinkedTasksUpdateMapper as Function<Any, ObservableSource<Any>>).skip(1L)
                    } else {
                        Observable.just(AssetDetailRefresh.NoOp)
                    }
                    // Requires a signed-in user with a doc id; a missing one throws
                    // NullPointerException.
                    val userId = AppSession.getInstance().user?.docId()!!
                    // Listens to model changes for that user id only, mapped through
                    // ChangeSetMapper with the location id, so permission changes can refresh the
                    // screen.
                    val permissionUpdates = ProvidedModelChangeObservable.fromIds(listOf(userId), true)
                        .switchMap(ChangeSetMapper(locationId, 1) as Function<ChangeSet, ObservableSource<Any>>)
                        .skip(1L)
                        .flatMap(PermissionsChangeUpdateMapper as Function<Any, ObservableSource<Any>>) ?: Observable.just(AssetDetailRefresh.NoOp)
                    // Network state changes after the first value become refresh events.
                    val networkUpdates = refreshSource.networkChangeListener.observe().skip(1L)
                        .flatMap(NetworkStateUpdateMapper as Function<Any, ObservableSource<Any>>)
                    // The five sources are merged so one subscriber on the io scheduler handles
                    // every refresh. An error from any source ends the merged stream and goes to
                    // refreshFailure.
                    viewModel.disposable = Observable.mergeArray(
                        assetUpdates,
                        childAssetUpdates,
                        linkedTaskUpdates,
                        permissionUpdates,
                        networkUpdates
                    ).subscribeOn(Schedulers.io())
                        .subscribe(
                            RefreshEventConsumer(viewModel) as Consumer<Any>,
                            AssetEventLogger.refreshFailure
                        )
                }
                // Posted for every fetch result, whether or not the streams were just built;
                // postValue allows this from a background thread.
                viewModel.assetRefreshLiveData.postValue(result)
            }

            3 -> {
                val changeSet = item as ChangeSet
                val locationId = this.locationId as String
                // The location may be absent from the change set; it is only dereferenced when
                // permissions exist.
                val location = changeSet.stringModelMap[locationId] as SPLocation?
                val currentPermissions = (changeSet.stringModelMap[context as String] as SPUser)
                    .getCurrentPermissions(locationId)
                // No permissions for this location hides both the add-comment control and the
                // settings container.
                if (currentPermissions == null) {
                    (arg as CommentsFragment).commentsView.run {
                        setAddCommentVisible(false)
                        setSettingsContainerVisible(false)
                    }
                } else {
                    (arg as CommentsFragment).commentsView.run {
                        setAddCommentVisible(currentPermissions.createNotes)
                        // Settings show unless the location is marked ivrOnly; here the location
                        // must be in the change set, or the !! throws.
                        setSettingsContainerVisible(!location!!.ivrOnly)
                    }
                }
            }

            else -> {
                // A failed upload cancel (CancelFileUploadMapper's doOnError): the error still
                // reaches the subscriber; here it is only logged with the file it concerns.
                item as Throwable
                // In this branch the cancel request travels in the locationId slot.
                val cancelRequest = locationId as CancelFileUploadRequest
                Timber.e(item, "Failed to cancel the upload of %s", cancelRequest.fileName)
            }
        }
    }
}
