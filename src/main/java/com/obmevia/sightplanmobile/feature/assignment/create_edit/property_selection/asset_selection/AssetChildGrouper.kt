/*
 * Builds a Children grouping from only the assets whose isParent() is false, kept in input order;
 * an all-parent input gives an empty list.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

import javax.inject.Inject

class AssetChildGrouper
@Inject
constructor() : SlimAssetGrouper {
    override fun groupAssets(assetsToGroup: List<SPSlimAsset>): GroupedAssets {
        val AssetsChildGrouper =
            assetsToGroup.filter {
                !it.isParent()
            }
        return GroupedAssets.Children(AssetsChildGrouper)
    }
}
