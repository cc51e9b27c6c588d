/*
 * Routes values from the view model's Rx streams into its LiveData, picking a branch by the
 * integer kind fixed at construction. Kinds 0 and 1 handle the location asset list result and its
 * error, kind 3 starts a search whose result comes back through kind 4, and kind 5 and every other
 * kind forward refresh events and connection state. Each branch casts the incoming value to the
 * type it expects, so a consumer built with the wrong kind for its stream throws
 * ClassCastException. State is set with postValue because the streams run on background
 * schedulers.
 */
package app.viewmodel

import app.asset.details.AssetListStatus
import app.asset.details.SearchResultsState
import app.asset.details.StandardAssetListState
import app.asset.view.ResponseValues as AssetListResponseValues
import app.assets.filter.LocationEvent
import app.assets3.LambdaDispatcher
import app.assets3.RequestValues2
import app.network.ConnectionState
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

// Dispatches the view model's stream results by kind
class AssetListConsumer(
    private val viewModel: AssetListViewModel2,
    private val kind: Int
) : Consumer<Any> {

    override fun accept(o: Any) {
        when (kind) {
            0 -> {
                val y = o as AssetListResponseValues
                // An empty list is reported as the EMPTY status instead of a standard state with
                // zero items.
                if (y.listItems.isEmpty()) {
                    viewModel.assetListState.postValue(AssetListStatus.EMPTY)
                } else {
                    // The items are copied into a new ArrayList, so the posted state does not
                    // share the response's list.
                    viewModel.assetListState.postValue(StandardAssetListState(y.assetsCount, ArrayList<Any>(y.listItems)))
                }
            }
            1 -> {
                val error = o as Throwable
                Timber.e(error, "Failed to get asset list items")
                // Under Rx rules this error ends the location stream; it only resumes after
                // reloadAssets subscribes again.
                viewModel.assetListState.postValue(AssetListStatus.FAILED)
            }
            // Only stores the latest query; no search is started here.
            2 -> viewModel.searchQuery = o as String
            3 -> {
                val query = o as String
                // The search runs over a snapshot of the cached assets taken when the query
                // arrives, not over fresh data.
                val cache = viewModel.locationAssetCache.getAllCachedAssets()
                val searchRequest = RequestValues2(query, cache)
                val compositeDisposable = viewModel.getCompositeDisposable()
                val searchUseCase = viewModel.searchAssetListUseCase
                // The search result reaches a new consumer of kind 4 and is computed on the
                // computation scheduler; errors go to ConfigureUiTask.onSearchError.
                val single = Single.create(LambdaDispatcher(2, searchRequest, searchUseCase))
                val disposable = single
                    .flatMap(SingleMapper(viewModel, 4))
                    .flatMap(SingleMapper(viewModel, 5))
                    .flatMap(SingleMapper(viewModel, 6))
                    .subscribeOn(Schedulers.computation())
                    .subscribe(AssetListConsumer(viewModel, 4), ConfigureUiTask.onSearchError)
                // Adding it to the shared composite means reloadAssets' clear() also cancels a
                // search still in flight.
                compositeDisposable.add(disposable)
            }
            4 -> {
                val y = o as AssetListResponseValues
                if (y.listItems.isEmpty()) {
                    // An empty search shows NO_SEARCH_RESULTS, kept apart from the EMPTY status of
                    // kind 0.
                    viewModel.assetListState.postValue(AssetListStatus.NO_SEARCH_RESULTS)
                } else {
                    viewModel.assetListState.postValue(SearchResultsState(ArrayList<Any>(y.listItems)))
                }
            }
            5 -> viewModel.assetListRefreshEvent.postValue(o as LocationEvent)
            else -> viewModel.networkState.postValue(o as ConnectionState)
        }
    }
}
