/*
 * Groups non-parent assets by subtype into a map of lists, dropping parents and assets without a
 * subtype, and returns the map as an AssetTypeAndChild grouping.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

import javax.inject.Inject

class AssetTypeAndChildGrouper
@Inject
constructor() : SlimAssetGrouper {
    override fun groupAssets(assetsToGroup: List<SPSlimAsset>): GroupedAssets {
        val assetsByTypeAndChild = mutableMapOf<String, MutableList<SPSlimAsset>>()
        assetsToGroup.forEach { slimAsset ->
            val assetSubType = slimAsset.assetSubtype
            if (!slimAsset.isParent() && assetSubType != null) {
                // A subtype's first child starts a new list; children x(A), y(B), z(A) give
                // {A:[x,z], B:[y]}, with keys in first-seen order.
                val existingTypedAssetList = assetsByTypeAndChild[assetSubType] ?: mutableListOf()
                existingTypedAssetList.add(slimAsset)
                assetsByTypeAndChild[assetSubType] = existingTypedAssetList
            }
        }
        return GroupedAssets.AssetTypeAndChild(assetsByTypeAndChild)
    }
}
