/*
 * Turns a list of slim assets into list items for an asset search screen and wraps them in a
 * single-valued UI state. With the PARENT link type, only parent assets become items. Otherwise
 * parents go through the parent item builder and all other assets through the list item factory.
 * An asset whose id equals the selected id is marked selected. When nothing was built, one
 * empty-state item is added and the state is SEARCH_NO_ITEMS; otherwise it is SEARCH.
 */
package app.assets.viewmodel

import app.assets.list.AssetListItemFactory
import app.assets.list.AttachMode
import app.assets.list.NoAssetsFoundUiState
import app.assets.list.SuggestionState
import app.assets2.SlimAssetResolver
import app.network.NetworkMonitor
import app.source.BaseSourceProvider
import app.source.SelectableAssetEmptyListItem
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.core.Single

class AssetSearchUseCase(
    val listItemTransformer: AssetListItemFactory,
    private val parentListItemTransformer: AssetReplaceItemBuilder,
    val network: NetworkMonitor,
    slimAssetQueryTransformer: SlimAssetResolver,
) {

    operator fun invoke(requestValues: SearchRequestValues): Single<NoAssetsFoundUiState> {
        val assets = requestValues.assets
        val type = requestValues.assetType
        val selectedAssetId = requestValues.selectedAssetId
        val list = mutableListOf<BaseSourceProvider>()

        // With PARENT, non-parent assets are dropped. A null type falls into the else branch,
        // which keeps both kinds.
        if (type == AssetLinkType.PARENT) {
            assets.forEach { asset ->
                if (asset.isParent()) {
                    // A builder may return null, and then the asset is skipped without any item or
                    // error.
                    parentListItemTransformer.buildItemWithChild(selectedAssetId, asset)?.let {
                        list.add(if (asset.id == selectedAssetId) it.withSelected(true) else it)
                    }
                }
            }
        } else {
            assets.forEach { asset ->
                if (asset.isParent()) {
                    parentListItemTransformer.buildItemWithChild(selectedAssetId, asset)?.let {
                        list.add(if (asset.id == selectedAssetId) it.withSelected(true) else it)
                    }
                } else {
                    // Selection is decided only by comparing ids, so a null selectedAssetId marks
                    // nothing selected.
                    listItemTransformer.buildListItem(selectedAssetId, asset)?.let { item ->
                        val attachListItem =
                            if (asset.id == selectedAssetId) item.withSelected(true) else item
                        list.add(attachListItem)
                    }
                }
            }
        }

        // The returned list is never empty. For example, three assets that all build to null still
        // yield one placeholder item with the search-no-items state.
        val emptyStateResult =
            if (list.isEmpty()) {
                list.add(
                    SelectableAssetEmptyListItem(emojiUnicode = 128421, mainText = R.string.asset_search_use_case_main_text)
                )
                // Single.just holds an already built value, so connectivity is read when invoke
                // runs, not when the Single is subscribed.
                Single.just(
                    NoAssetsFoundUiState(
                        list,
                        null,
                        SuggestionState.SEARCH_NO_ITEMS,
                        network.isConnected(),
                        AttachMode.NONE
                    )
                )
            } else {
                Single.just(
                    NoAssetsFoundUiState(
                        list,
                        null,
                        SuggestionState.SEARCH,
                        network.isConnected(),
                        AttachMode.NONE
                    )
                )
            }
        return emptyStateResult
    }
}
