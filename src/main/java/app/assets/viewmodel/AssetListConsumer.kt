/*
 * Routes values from Rx streams into a ReplacementListViewModel. The branch number fixed at
 * construction picks how each value is cast and applied: branch 0 posts a new list state, branch 1
 * uses the connection state to toggle asset creation on the current state, branch 2 refreshes the
 * owner's cache from an asset update, and any other branch posts a child-assets response's state.
 */
package app.assets.viewmodel

import app.assets.list.NoAssetsFoundUiState
import app.assets3.AssetUpdateResponse
import app.assets3.ChildAssetsResponse as StateResponseValues
import app.network.ConnectionState
import io.reactivex.rxjava3.functions.Consumer

internal class AssetListConsumer : Consumer<Any> {

    private val owner: ReplacementListViewModel
    private val branch: Int

    constructor(owner: ReplacementListViewModel, branch: Int) {
        this.owner = owner
        this.branch = branch
    }

    override fun accept(o: Any) {
        when (branch) {
            0 -> {
                val it = o as NoAssetsFoundUiState
                owner.listItems.postValue(it)
            }
            1 -> {
                val assetCreationEnabled =
                    (o as app.network.ConnectionState) == ConnectionState.CONNECTED

                // With no list state yet, the connection change is dropped; unlike postValue,
                // setting value directly must happen on the main thread.
                owner.listItems.value?.apply {
                    owner.listItems.value = this.copy(assetCreationEnabled = assetCreationEnabled)
                }
            }
            2 -> {
                val update = (o as AssetUpdateResponse).updateEvent
                owner.assetCache.updateCache(update.locationAssetUpdate, update.groupedAssetsMedia)
            }
            else -> {
                val it = o as StateResponseValues
                owner.listItems.postValue(it.state)
            }
        }
    }
}
