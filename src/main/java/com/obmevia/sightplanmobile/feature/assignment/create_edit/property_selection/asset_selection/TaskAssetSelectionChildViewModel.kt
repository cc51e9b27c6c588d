/*
 * Drives the asset picker list for a task. It filters the incoming assets for the current inner
 * navigation level, groups them, and turns the groups into selectable list items. The result is
 * published as a UI state through stateUpdates. buildInitialListItems must run first, because its
 * filter step stores filteredAssets, and later searches, id lookups and search-close restores all
 * read that list. Each pipeline is an RxJava Single subscribed on the io scheduler, observed on
 * the main thread and added to compositeDisposable. Every pipeline ends in stateConsumer on
 * success or errorConsumer on failure, so a failing stage produces a snackbar event instead of a
 * new list state.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import android.content.Context
import android.util.TypedValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.assets3.LambdaDispatcher
import app.assets3.MatchedAssetsResponse
import app.assets3.RequestValues2
import app.assets3.SearchAssetListUseCaseImpl
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.ObmeViaMobileApp
import app.remotefetch.ImageRequestBuilder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import app.source.BaseSourceProvider
import app.source.NoAssetFoundListItem
import app.source.SelectableAssetEmptyListItem
import app.observable.ObservableLiveData
import app.assets.list.SearchQuery
import app.buildinfo.SnackBarEvent
import app.buildinfo.SnackDuration
import app.events.DisposableViewModel

/**
 * The four injected collaborators each run one async stage: filtering, grouping, transforming or
 * searching. The DebouncedSearchViewModelHelper members are supplied by delegation to a new
 * DebouncedSearchViewModelHelperImpl created per instance.
 */
class TaskAssetSelectionChildViewModel @Inject constructor(
    private val innerNavFilterer: AssetSelectionInnerNavFilterer,
    private val assetGrouper: SlimAssetGrouperDelegate,
    private val selectableAssetListItemTransformer: SelectableAssetListItemTransformer,
    private val searchAssetList: SearchAssetListUseCaseImpl
) : DisposableViewModel(), DebouncedSearchViewModelHelper by DebouncedSearchViewModelHelperImpl() {

    /**
     * Uses postValue, so states may be set from any thread; if several are posted before the main
     * thread runs, only the last is delivered.
     */
    private val _stateUpdates: MutableLiveData<TaskAssetSelectionChildControllerUIState> = MutableLiveData()
    val stateUpdates: LiveData<TaskAssetSelectionChildControllerUIState> = _stateUpdates
    /**
     * Kept apart from the list state, so an error shows a snackbar without replacing the list
     * already on screen.
     */
    private val _errorEvents: ObservableLiveData<SnackBarEvent> = ObservableLiveData()
    val errorEvents: LiveData<SnackBarEvent> = _errorEvents

    /**
     * Starts empty, so a search or getSlimAsset call made before buildInitialListItems finds
     * nothing. Only the doOnSuccess steps of the two initial builders replace it.
     */
    private var filteredAssets = listOf<SPSlimAsset>()

    val stateConsumer: Consumer<TaskAssetSelectionChildControllerUIState> = Consumer { state ->
        _stateUpdates.postValue(state)
    }

    /**
     * Every error, from any stage, is logged as non-fatal and mapped to the same server-error
     * snackbar with SHORT duration and a null last argument.
     */
    val errorConsumer: Consumer<Throwable> = Consumer { error ->
        SPNonFatalExceptionLogger.logException(error)
        _errorEvents.postValue(
            SnackBarEvent(
                R.string.error_header_server_error,
                R.color.red_color,
                SnackDuration.SHORT,
                null
            )
        )
    }

    /**
     * Carried unchanged through every pipeline. innerNavIdToFilterOn, selectedAssetDocId,
     * selectedAssetTypeId and placeId may be null, and at ROOT a null placeId selects search mode.
     */
    data class BuildListItemsRequestValues(
        val assets: List<SPSlimAsset>,
        val innerNavType: AssetInnerNavType,
        val innerNavIdToFilterOn: String?,
        val selectedAssetDocId: String?,
        val selectedAssetTypeId: String?,
        val locationId: String,
        val placeId: String?
    )

    /**
     * Public operations
     */

    fun buildInitialListItems(requestValues: BuildListItemsRequestValues) {
        /**
         * Example: TYPE with a null place goes to display, and so does ROOT with place "p1". Only
         * ROOT with a null place goes to search mode, which shows the empty state but still fills
         * filteredAssets for later queries.
         */
        if (requestValues.innerNavType != AssetInnerNavType.ROOT
            || requestValues.placeId != null
        ) {
            // display
            buildInitialListItemsForDisplay(requestValues)
        } else {
            // search
            buildInitialListItemsForSearch(requestValues)
        }
    }

    /**
     * Scans filteredAssets in order, so the first match wins if ids repeat, and an unknown id
     * gives null.
     */
    fun getSlimAsset(assetDocId: String): SPSlimAsset? {
        // "noneAsset" is the id given to the none row built in addNoneItemIfNonEmptyList, so
        // picking that row maps to no asset.
        if (assetDocId == "noneAsset") {
            return null
        }
        filteredAssets.forEach { asset ->
            if (asset.assetDocId == assetDocId) {
                return asset
            }
        }
        return null
    }

    fun onNewSearchQuery(
        event: SearchQuery,
        buildListItemsRequestValues: BuildListItemsRequestValues
    ) {
        // The query runs against filteredAssets, not requestValues.assets, so results stay within
        // the current navigation level.
        searchAssets(
            event = event,
            buildListItemsRequestValues = buildListItemsRequestValues
        )
    }

    fun onSearchClosedEvent(buildListItemsRequestValues: BuildListItemsRequestValues) {
        // Any level below ROOT, or ROOT with a place, goes back to the grouped list. ROOT without a
        // place falls back to the empty state with isSearching = false.
        if (buildListItemsRequestValues.placeId != null
            || buildListItemsRequestValues.innerNavType != AssetInnerNavType.ROOT) {
            onSearchClosedEventRestoreDisplayedList(buildListItemsRequestValues)
        } else {
            onSearchClosedEventRestoreEmptyState()
        }
    }

    /**
     * Invokes the base class teardown on demand instead of waiting for the framework to clear the
     * ViewModel.
     */
    fun stopOngoingOperations() {
        onCleared()
    }

    /**
     * Private methods
     */

    private fun onSearchClosedEventRestoreDisplayedList(buildListItemsRequestValues: BuildListItemsRequestValues) {
        // Regroups the stored filteredAssets without filtering again. This rebuilds the list shown
        // before the search, including the none row at ROOT.
        compositeDisposable.add(
            groupAssets(
                buildListItemsRequestValues.innerNavType,
                filteredAssets
            ).flatMap { groupedAssets ->
                transformAssets(
                    groupedAssets,
                    buildListItemsRequestValues
                )
            }.flatMap { uiModels ->
                val responseModelResult = addNoneItemIfNonEmptyList(
                    uiModels = uiModels,
                    requestValues = buildListItemsRequestValues
                )
                Single.just(responseModelResult)
            }.flatMap { uiModels ->
                Single.just(transformToUIState(uiModels))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(stateConsumer, errorConsumer)
        )
    }

    private fun onSearchClosedEventRestoreEmptyState() {
        // Wrapping a fixed state in a Single sends it through the same schedulers and consumers as
        // the other pipelines.
        compositeDisposable.add(
            Single.just(
                getEmptyListItemState(isSearching = false)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stateConsumer, errorConsumer)
        )
    }

    /**
     * Example: for [child, parent] it returns TYPE_AND_PARENT on reaching the second element. An
     * empty list or a list with no parents gives CHILD.
     */
    private fun determineRootGrouping(): AssetGroupingType {
        filteredAssets.forEach { asset ->
            if (asset.isParent()) {
                return AssetGroupingType.TYPE_AND_PARENT
            }
        }
        return AssetGroupingType.CHILD
    }

    /**
     * Each level groups one step finer: TYPE lists parents and PARENT lists children. ROOT depends
     * on whether any stored asset is a parent.
     */
    private fun getAssetGroupingType(innerNavType: AssetInnerNavType): AssetGroupingType {
        return when (innerNavType) {
            AssetInnerNavType.ROOT -> {
                determineRootGrouping()
            }
            AssetInnerNavType.TYPE -> {
                AssetGroupingType.PARENT
            }
            AssetInnerNavType.PARENT -> {
                AssetGroupingType.CHILD
            }
        }
    }

    private fun buildInitialListItemsForSearch(requestValues: BuildListItemsRequestValues) {
        // The filter still runs here so later searches have the right pool. Its output is not
        // shown; the UI only gets the empty state with the close-screen text.
        compositeDisposable.add(
            applyInnerNavFilter(
                innerNavType = requestValues.innerNavType,
                idToFilterOn = requestValues.innerNavIdToFilterOn,
                assets = requestValues.assets
            ).doOnSuccess { response: AssetSelectionInnerNavFilterer.ResponseValues ->
                filteredAssets = response.filteredAssets
            }.flatMap {
                Single.just(getEmptyListItemState(isSearching = false))
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stateConsumer, errorConsumer)
        )
    }

    private fun buildInitialListItemsForDisplay(requestValues: BuildListItemsRequestValues) {
        // Order matters: doOnSuccess stores filteredAssets before grouping starts, because
        // determineRootGrouping and addNoneItemIfNonEmptyList read that field.
        compositeDisposable.add(
            applyInnerNavFilter(
                innerNavType = requestValues.innerNavType,
                idToFilterOn = requestValues.innerNavIdToFilterOn,
                assets = requestValues.assets
            ).doOnSuccess { response ->
                filteredAssets = response.filteredAssets
            }.flatMap { response: AssetSelectionInnerNavFilterer.ResponseValues ->
                groupAssets(
                    innerNavType = requestValues.innerNavType,
                    filteredAssets = response.filteredAssets
                )
            }.flatMap { groupedAssets ->
                transformAssets(
                    groupedAssets = groupedAssets,
                    requestValues = requestValues
                )
            }.flatMap { uiModels ->
                val responseModelResult = addNoneItemIfNonEmptyList(
                    uiModels = uiModels,
                    requestValues = requestValues
                )
                Single.just(responseModelResult)
            }.flatMap { uiModels ->
                Single.just(transformToUIState(uiModels))
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stateConsumer, errorConsumer)
        )
    }

    private fun applyInnerNavFilter(
        innerNavType: AssetInnerNavType,
        idToFilterOn: String?,
        assets: List<SPSlimAsset>
    ): Single<AssetSelectionInnerNavFilterer.ResponseValues> {
        val requestModel = AssetSelectionInnerNavFilterer.RequestValues(
            assets = assets,
            innerNavType = innerNavType,
            filterId = idToFilterOn
        )
        return innerNavFilterer.filterAssetsAsync(requestModel)
    }

    private fun addNoneItemIfNonEmptyList(
        uiModels: List<BaseSourceProvider>,
        requestValues: BuildListItemsRequestValues
    ): List<BaseSourceProvider> {
        // Emptiness is judged on filteredAssets, not uiModels. So at ROOT with assets, the none
        // row is added even if transformation produced no items.
        val isListItemsEmpty = filteredAssets.isEmpty()
        // Below ROOT the none row is never added, since the user is already inside a type or
        // parent.
        val doNotIncludeNone = requestValues.innerNavType != AssetInnerNavType.ROOT
        if (isListItemsEmpty || doNotIncludeNone) {
            return uiModels
        }

        // The boolean argument is true only when selectedAssetDocId is null. Example: at ROOT with
        // three assets and no selection, the result is [none, item1, item2, item3] with the none
        // row flagged.
        val none = NoAssetFoundListItem(
            "noneAsset",
            ObmeViaMobileApp.appContext.getString(R.string.label_none),
            "",
            ImageRequestBuilder(),
            requestValues.selectedAssetDocId == null,
            "",
            null,
            requestValues.locationId
        )
        val mutableList: MutableList<BaseSourceProvider> = uiModels.toMutableList()
        // the "none" entry always goes first
        mutableList.add(0, none)
        return mutableList
    }

    private fun groupAssets(
        innerNavType: AssetInnerNavType,
        filteredAssets: List<SPSlimAsset>
    ): Single<GroupedAssets> {
        // At ROOT the grouping type comes from the stored filteredAssets field, not from the list
        // passed in. Search results are therefore grouped the same way as the full list.
        val requestModel = SlimAssetGrouperDelegate.RequestValues(
            assetsToGroup = filteredAssets,
            groupingType = getAssetGroupingType(innerNavType)
        )
        return assetGrouper.groupAssetsAsync(requestModel)
    }

    private fun transformAssets(
        groupedAssets: GroupedAssets,
        requestValues: BuildListItemsRequestValues
    ): Single<List<BaseSourceProvider>> {
        val requestModel = SelectableAssetListItemTransformer.RequestValues(
            groupedAssets = groupedAssets,
            selectedAssetDocId = requestValues.selectedAssetDocId,
            selectedAssetTypeId = requestValues.selectedAssetTypeId,
            locationId = requestValues.locationId
        )
        return selectableAssetListItemTransformer.transformAsync(requestModel)
    }

    /**
     * An empty model list becomes the non-searching empty state. In the display paths this can
     * only happen below ROOT or when no assets were filtered, because the none row is added first
     * otherwise.
     */
    private fun transformToUIState(uiModels: List<BaseSourceProvider>): TaskAssetSelectionChildControllerUIState {
        val noAssets = uiModels.isEmpty()
        return if (noAssets) {
            getEmptyListItemState(isSearching = false)
        } else {
            TaskAssetSelectionChildControllerUIState(uiModels, false)
        }
    }

    /**
     * Same as transformToUIState but flags isSearching on both branches. Search results get no
     * none row, because searchAssets never calls addNoneItemIfNonEmptyList.
     */
    private fun transformToUIStateForSearch(uiModels: List<BaseSourceProvider>): TaskAssetSelectionChildControllerUIState {
        val noAssets = uiModels.isEmpty()
        return if (noAssets) {
            getEmptyListItemState(isSearching = true)
        } else {
            TaskAssetSelectionChildControllerUIState(uiModels, true)
        }
    }

    private fun getEmptyListItemState(isSearching: Boolean): TaskAssetSelectionChildControllerUIState {
        // determine correct empty state
        val position2 = if (isSearching) null else R.string.property_search_close_screen_content
        // resolve the text color from a themed copy of the app context
        val context: Context = ObmeViaMobileApp.appContext
        val themedContext = com.google.android.datatransport.runtime.StaticHelpers.newContextThemeWrapper(context, "context", context, R.style.TaskAssetSelectionChildViewModelJ)
        val typedValue = TypedValue()
        themedContext.theme.resolveAttribute(R.attr.image_metadata_reader_resolve_attribute, typedValue, true)
        val textColorRes = typedValue.resourceId
        val empty = SelectableAssetEmptyListItem(
            emojiUnicode = 128421,
            mainText = R.string.task_asset_selection_child_view_model_main_text,
            mainTextColor = textColorRes,
            secondaryText = position2
        )
        // The empty state is a one-item list, so observers always receive a non-empty list and
        // must use isSearching to tell the modes apart.
        return TaskAssetSelectionChildControllerUIState(listOf(empty), isSearching)
    }

    private fun searchAssets(
        event: SearchQuery,
        buildListItemsRequestValues: BuildListItemsRequestValues
    ) {
        // The query text is matched against filteredAssets, the pool stored by the last initial
        // build.
        val searchRequest = RequestValues2(event.queryText, filteredAssets)
        val single =
            Single.create(LambdaDispatcher(2, searchRequest, searchAssetList))

        compositeDisposable.add(
            single.flatMap { searchResults ->
                groupAssets(buildListItemsRequestValues.innerNavType, (searchResults as MatchedAssetsResponse).matchedAssets as List<SPSlimAsset>)
            }
                .flatMap { groupedAssets ->
                transformAssets(
                    groupedAssets,
                    buildListItemsRequestValues
                )
            }
                .flatMap { uiModels ->
                Single.just(transformToUIStateForSearch(uiModels))
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this.stateConsumer, this.errorConsumer)
        )
    }
}
