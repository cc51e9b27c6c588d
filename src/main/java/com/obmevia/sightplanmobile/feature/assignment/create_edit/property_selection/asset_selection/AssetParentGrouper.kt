/*
 * Splits assets by isParent() into a parent list and a child list, both in input order, and wraps
 * them in a Parent grouping.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

import javax.inject.Inject

class AssetParentGrouper
@Inject
constructor() : SlimAssetGrouper {
    override fun groupAssets(assetsToGroup: List<SPSlimAsset>): GroupedAssets {
        val assetsChild = assetsToGroup.filter { !it.isParent() }
        val assetParent = assetsToGroup.filter { it.isParent() }
        return GroupedAssets.Parent(assetParent, assetsChild)
    }
}
