/*
 * Maps an emitted item to a Single, chosen by mode. Mode 0 turns an asset search response into the
 * nearby-assets UI state. Mode 1 starts a use case that turns search results into replacement list
 * items. Any other mode starts saving a downloaded response body. The owner and both arguments are
 * cast per mode, so each instance must be created with the types its branch expects.
 */
package app.assets.list

import app.assets.viewmodel.ReplacementListViewModel
import app.assets3.FilteredAssetsResponse as AssetSearchResponse
import app.assets3.AssetSelectionRequest
import app.assets3.FilteredAssetsResponse
import app.assets3.LambdaDispatcher
import app.assignment.files2.DownloadFileFromAttachmentRequest
import app.assignment.files2.DownloadFileFromAttachmentUseCaseImpl
import app.filetransfer.FileDownloadRequestData
import app.source.BaseSourceProvider
import app.source.SelectableAssetEmptyListItem
import com.obmevia.sightplanmobile.R
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import okhttp3.ResponseBody

/**
 * Function shared by the asset search and file download streams; [mode] selects
 * what the item is mapped to.
 */
class DispatchFunction(
    private val owner: Any?,
    private val mode: Int,
    private val argB: Any?,
    private val argC: Any?,
) : Function<Any, Any> {

    /**
     * Every branch returns a Single, so the function suits flatMap-style operators.
     */
    override fun apply(item: Any): Any {
        return when (mode) {
            0 -> {
                val searchResponse = item as AssetSearchResponse
                val viewModel = owner as NearbyAssetsViewModel
                val filteredAssets = searchResponse.filteredAssets
                val searchRequest = SearchRequestValues(filteredAssets, argB as String)
                val listItemRetriever = viewModel.listItemRetriever
                val locationId = argC as String
                val listItems = ArrayList<BaseSourceProvider>()
                // Assets for which buildListItem returns null are left out; the one whose id
                // equals the selected id is marked selected.
                for (asset in filteredAssets) {
                    val selectedAssetId = searchRequest.selectedAssetId
                    var listItem = listItemRetriever.listItemTransformer.buildListItem(selectedAssetId, asset)
                        ?: continue
                    if (asset.id == selectedAssetId) {
                        listItem = listItem.withSelected(true)
                    }
                    listItems.add(listItem)
                }
                // Example: three assets with one null list item give two items and the SEARCH
                // state; if all three are null, the list gets the placeholder and SEARCH_NO_ITEMS.
                val empty = listItems.isEmpty()
                val noAssetFoundUtil = NoAssetFoundUtil
                val network = listItemRetriever.network
                // Both states carry the same list and take assetCreationEnabled from the current
                // network connection. Only the type differs, and with it the action
                // NoAssetFoundUtil resolves for the location.
                val uiState = if (empty) {
                    // The placeholder item means the UI state's list is never empty.
                    listItems.add(
                        SelectableAssetEmptyListItem(
                            emojiUnicode = 128421,
                            mainText = R.string.no_asset_matches,
                        )
                    )
                    val suggestionState = SuggestionState.SEARCH_NO_ITEMS
                    NoAssetsFoundUiState(
                        listItems = listItems,
                        toolbarTitle = null,
                        type = suggestionState,
                        assetCreationEnabled = network.isConnected,
                        noAssetFoundState = noAssetFoundUtil.resolveAvailableAction(
                            noAssetsFoundUpdateType = suggestionState,
                            locationId = locationId,
                        ))
                } else {
                    val suggestionState = SuggestionState.SEARCH
                    NoAssetsFoundUiState(
                        listItems = listItems,
                        toolbarTitle = null,
                        type = suggestionState,
                        assetCreationEnabled = network.isConnected,
                        noAssetFoundState = noAssetFoundUtil.resolveAvailableAction(
                            noAssetsFoundUpdateType = suggestionState,
                            locationId = locationId,
                        ))
                }
                // The state is already computed, so the Single emits it at once.
                Single.just(uiState)
            }

            1 -> {
                val searchResponse = item as FilteredAssetsResponse
                val viewModel = owner as ReplacementListViewModel
                val stateHolder = viewModel.stateHolder
                val filteredAssets = searchResponse.filteredAssets
                // The search fragment stores the location id in assetSubtype.
                val locationId = viewModel.assetSubtype
                // argC holds the link type and argB the current subtype; their order in the
                // request differs from the constructor's.
                val assetLinkType = argC as String
                val currentAssetSubType = argB as String
                val requestValues = AssetSelectionRequest(
                    currentAssetSubType,
                    assetLinkType,
                    stateHolder,
                    filteredAssets,
                    locationId,
                )
                // The use case runs only when the returned Single is subscribed.
                Single.create(LambdaDispatcher(5, viewModel.transformToReplacementListItemsUseCase, requestValues))
            }

            else -> {
                // The body, the mime type from argB and the file name from argC are handed to
                // CachedDownloadSubscriber together with the use case held in owner.
                val responseBody = item as ResponseBody
                val mimeType = (argB as FileDownloadRequestData).mimeType
                val fileName = (argC as DownloadFileFromAttachmentRequest).fileName
                val useCase = owner as DownloadFileFromAttachmentUseCaseImpl
                Single.create(
                    androidx.media3.exoplayer.trackselection.CachedDownloadSubscriber(useCase, fileName, mimeType, responseBody)
                )
            }
        }
    }
}
