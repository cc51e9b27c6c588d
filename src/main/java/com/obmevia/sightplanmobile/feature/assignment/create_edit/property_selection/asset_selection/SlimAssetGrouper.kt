/*
 * Contract for turning a flat list of slim assets into one GroupedAssets result.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

/**
 * Groups the passed in assets
 */
interface SlimAssetGrouper {
    fun groupAssets(assetsToGroup: List<SPSlimAsset>): GroupedAssets
}
