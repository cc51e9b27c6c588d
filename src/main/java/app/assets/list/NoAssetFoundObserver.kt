/*
 * Handles the fragment's LiveData streams through one Observer type whose kind chooses how each
 * value is treated. Kind 0 renders a list UI state through the fragment's toolbar, header,
 * progress and list helpers, ending with renderState. Kind 1 shows a snackbar, kind 2 finishes the
 * host activity, and any other kind treats the value as a search event. Search text runs a search
 * over the cached location assets on the IO scheduler and maps the results into groups. The view
 * model places those groups under the location and receives the success or the error. The
 * subscription lives in the view model's compositeDisposable.
 */
package app.assets.list

import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.assets3.AssetListResponse
import app.assets3.AssetResultMapper
import app.assets3.LambdaDispatcher
import app.assets3.SearchAssetRequest
import app.buildinfo.SnackBarEvent
import app.source.SelectableAssetEmptyListItem
import app.ui.ContextColorResolver
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.NoAssetFoundFragment
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.ScanToViewToolbarConfigurator
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Observer shared by the NoAssetFoundFragment live data streams;
 * [kind] selects which stream the observed value comes from.
 */
class NoAssetFoundObserver(
    val fragment: NoAssetFoundFragment,
    val kind: Int
) : Observer<Any?> {

    /**
     * Each branch casts the value to the type its stream emits. An observer registered with the
     * wrong kind throws ClassCastException on the first value.
     */
    override fun onChanged(event: Any?) {
        when (kind) {
            /* Vm State */
            0 -> {
                onNoAssetFoundFragmentListUiStateChange(
                    event as NoAssetsFoundUiState,
                    fragment
                )
            }
            /* snack-bar event */
            1 -> {
                // binding!! requires the fragment's view to exist when the event arrives.
                onSnackBarEvent(
                    event as SnackBarEvent, fragment.binding!!.root
                )
            }
            /* simple view event */
            2 -> {
                onBootSyncStateChange(event as Boolean?, fragment)
            }
            /* search view event */
            else -> {
                onSearchViewStateChange(event as SearchEvent, fragment)
            }
        }
    }

    private fun onSnackBarEvent(
        event: SnackBarEvent, view: View
    ) {
        ContextColorResolver.makeSnackbar(
            view, event.messageStringId, event.snackbarEventLength.duration
        ).show()
    }

    private fun onBootSyncStateChange(
        payload: Boolean?,
        noAssetFoundFragment: Fragment
    ) {
        // Every emission on this stream closes the host activity, whatever the Boolean holds.
        noAssetFoundFragment.requireActivity().finish()
    }

    private fun onSearchViewStateChange(
        searchState: SearchEvent, fragment: NoAssetFoundFragment
    ) {
        val assetsListViewModel = fragment.viewModel
        val args = fragment.args
        // asset is the locationId from the fragment arguments. It is used as the location for
        // loadAssetsByLocation and dispatchAssetsToLocation.
        val asset = args.locationId

        when (searchState) {
            is QuerySubmit -> {
                /* no op */
            }
            /*
            * Submit on query text change
            * used for asset search filtering
            */
            is SearchQuery -> {
                // A null query starts no search.
                if (searchState.queryText != null) {
                    // locationId is the view model's docId, while asset is the args location; both
                    // are passed to dispatchAssetsToLocation.
                    val locationId = assetsListViewModel.docId

                    // The search runs over the assets held in locationAssetCache.
                    val assets =
                        assetsListViewModel.locationAssetCache.getAllCachedAssets()

                    val params = SearchAssetRequest(
                        searchState.queryText, assets
                    )

                    val searchUseCase = assetsListViewModel.searchNoAssetFoundListUseCase

                    // subscribeOn(Schedulers.io()) moves the search, the mapping and the dispatch
                    // off the main thread. With no observeOn, onSearchSuccess and
                    // handleSearchError are called on that IO thread. Adding the subscription to
                    // compositeDisposable ties its lifetime to the view model's disposables.
                    assetsListViewModel.compositeDisposable.add(
                        Single.create(LambdaDispatcher(4, params, searchUseCase))
                            .flatMap { AssetResultMapper.filteredGroupsMapper.apply(it) as Single<AssetListResponse> }
                            .flatMap { assetsGroupedByLocation ->
                                assetsListViewModel.dispatchAssetsToLocation(
                                    assetsGroupedByLocation,
                                    locationId,
                                    asset
                                )
                            }
                            .subscribeOn(Schedulers.io())
                            .subscribe({ adapterItems ->
                                assetsListViewModel.onSearchSuccess(
                                    adapterItems
                                )
                            }, { error ->
                                assetsListViewModel.handleSearchError(
                                    error
                                )
                            })
                    )
                }
            }
            // A cleared search reloads the location's assets unless the current UI state is
            // SEARCH. A null state also triggers the reload.
            EmptyState.INSTANCE -> {
                val noAssetsFoundUiState =
                    assetsListViewModel.uiState.value as NoAssetsFoundUiState?
                if (noAssetsFoundUiState?.type != SuggestionState.SEARCH) {
                    assetsListViewModel.loadAssetsByLocation(
                        asset
                    )
                }
            }
            IdleState.INSTANCE -> {
                /* no op */
            }
        }
    }

    /**
     * Each state is applied by calling the fragment's own helpers inside with(), and every branch
     * submits a list and ends with renderState(uiState).
     */
    private fun onNoAssetFoundFragmentListUiStateChange(
        uiState: NoAssetsFoundUiState, noAssetFoundFragment: NoAssetFoundFragment
    ) {
        with(noAssetFoundFragment) {
            val type = uiState.type
            val items = uiState.listItems

            when (type) {
                // ROOT_SUGGESTED uses the fragment's own toolbar setup, shows the header and hides
                // progress.
                SuggestionState.ROOT_SUGGESTED -> { // HEADER
                    setupToolbar()
                    submitItems(items)
                    setHeaderVisible(true)
                    setProgressVisible(false)
                    renderState(uiState)
                }
                // The inner list uses the state's title, which must be non-null, with a back
                // arrow. The back-press callback is enabled so it intercepts back presses.
                SuggestionState.INNER_SUGGESTED -> { // NO HEADER
                    val configurator = requireActivity() as ScanToViewToolbarConfigurator
                    configurator.showToolbar()
                    configurator.setToolbarTitle(uiState.toolbarTitle!!)
                    configurator.setToolbarNavAsBack()
                    backPressedCallback.isEnabled = true
                    submitItems(items)
                    setHeaderVisible(false)
                    renderState(uiState)
                }
                // SEARCH leaves the toolbar and the progress indicator as they are and only swaps
                // the list and hides the header.
                SuggestionState.SEARCH -> { // NO HEADER
                    submitItems(items)
                    setHeaderVisible(false)
                    renderState(uiState)
                }
                // NO_SUGGESTED hides progress and sets up both the toolbar and the search bar.
                SuggestionState.NO_SUGGESTED -> {
                    setProgressVisible(false)
                    setupToolbar()
                    submitItems(items)
                    setupSearchBar()
                    setHeaderVisible(false)
                    renderState(uiState)
                }
                // SEARCH_NO_ITEMS changes only the list and the rendered state; header and toolbar
                // keep their previous setup.
                SuggestionState.SEARCH_NO_ITEMS -> {
                    submitItems(items)
                    renderState(uiState)
                }
                // LOADING sets a fixed title with a close button and shows the progress indicator.
                SuggestionState.LOADING -> {
                    val configurator = requireActivity() as ScanToViewToolbarConfigurator
                    configurator.showToolbar()
                    configurator.setToolbarTitle(R.string.no_asset_found_observer_set_toolbar_title)
                    configurator.setToolbarNavAsClose()
                    submitItems(items)
                    setProgressVisible(true)
                    setupSearchBar()
                    renderState(uiState)
                }
                // Without location permissions, uiState.listItems is not shown. The list is
                // replaced by a single empty-state row whose main text color comes from a theme
                // attribute.
                SuggestionState.NO_LOCATION_PERMISSIONS -> {
                    setProgressVisible(false)
                    setupToolbar()
                    setEmptyViewVisible(false)
                    val context = requireContext()
                    val typedValue = TypedValue()
                    context.theme.resolveAttribute(
                        R.attr.time_tracking_upload_function_resolve_attribute, typedValue, true
                    )
                    // resourceId is 0 when the attribute resolves to a literal value rather than a
                    // resource reference.
                    val colorRes = typedValue.resourceId
                    submitItems(
                        listOf(
                            SelectableAssetEmptyListItem(
                                emojiUnicode = 128205, // round pushpin emoji
                                mainText = R.string.no_asset_found_observer_main_text,
                                mainTextColor = colorRes,
                                clickableActionText = R.string.no_asset_found_observer_clickable_action_text,
                                secondaryText = R.string.no_asset_found_observer_secondary_text
                            )
                        )
                    )
                    setHeaderVisible(false)
                    renderState(uiState)
                }
            }
        }
    }

}
