/*
 * Sorts assets that have a subtype into parents, mapped by subtype, and a flat list of children,
 * then returns both as an AssetTypeAndParent grouping.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

import javax.inject.Inject

class AssetTypeAndParentGrouper
@Inject
constructor() : SlimAssetGrouper {
    override fun groupAssets(assetsToGroup: List<SPSlimAsset>): GroupedAssets {
        val assetsByType = mutableMapOf<String, MutableList<SPSlimAsset>>()
        val assetsChildren = mutableListOf<SPSlimAsset>()

        assetsToGroup.forEach { slimAsset ->
            val assetSubType = slimAsset.assetSubtype
            // Assets with a null subtype are dropped, children included; parent P(A), child C(B)
            // and child D(null) give {A:[P]} and children [C].
            if (assetSubType != null) {
                if (slimAsset.isParent()) {
                    val existingTypedAssetList = assetsByType[assetSubType] ?: mutableListOf()
                    existingTypedAssetList.add(slimAsset)
                    assetsByType[assetSubType] = existingTypedAssetList
                } else {
                    assetsChildren.add(slimAsset)
                }
            }
        }

        return GroupedAssets.AssetTypeAndParent(assetsByType, assetsChildren)
    }
}
