/*
 * Picks a grouping strategy by AssetGroupingType and returns the GroupedAssets that
 * SelectableAssetListItemTransformer later turns into rows. Four types go to injected groupers,
 * while NONE wraps the input list unchanged in NoGrouping. groupAssetsAsync and the companion's
 * static call run the same dispatch.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class SlimAssetGrouperDelegate @Inject constructor(
        private val assetTypeAndParentGrouper: AssetTypeAndParentGrouper,
        private val assetTypeAndChildGrouper: AssetTypeAndChildGrouper,
        private val assetParentGrouper: AssetParentGrouper,
        private val assetChildGrouper: AssetChildGrouper
) {
    fun groupAssets(requestValues: RequestValues): GroupedAssets {
        val groupingType = requestValues.groupingType
        val assetsToGroup = requestValues.assetsToGroup

        // The when has no else, so every AssetGroupingType value needs a branch here; a new value
        // breaks compilation until a branch is added.
        return when (groupingType) {
            AssetGroupingType.TYPE_AND_PARENT -> assetTypeAndParentGrouper.groupAssets(assetsToGroup)
            AssetGroupingType.TYPE_AND_CHILD -> assetTypeAndChildGrouper.groupAssets(assetsToGroup)
            AssetGroupingType.PARENT -> assetParentGrouper.groupAssets(assetsToGroup)
            AssetGroupingType.CHILD -> assetChildGrouper.groupAssets(assetsToGroup)
            AssetGroupingType.NONE -> GroupedAssets.NoGrouping(assetsToGroup)
        }
    }

    /**
     * Deferred like the transformer's async call: grouping runs at subscription, and errors arrive
     * through onError.
     */
    fun groupAssetsAsync(requestValues: RequestValues): Single<GroupedAssets> {
        return Single.fromCallable {
            groupAssets(requestValues)
        }
    }

    data class RequestValues(val assetsToGroup: List<SPSlimAsset>, val groupingType: AssetGroupingType)

    companion object {
        /** The grouping callable (BackgroundTask kind 20). */
        @JvmStatic
        fun groupAssetsImpl(grouper: SlimAssetGrouperDelegate, requestValues: RequestValues): GroupedAssets =
            grouper.groupAssets(requestValues)
    }
}
