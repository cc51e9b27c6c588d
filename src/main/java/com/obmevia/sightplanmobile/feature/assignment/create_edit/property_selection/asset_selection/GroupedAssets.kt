package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

/**
 * @property Parent Where some assets are the parent and others are a child
 * @property Children Where all assets are simply children
 */
sealed interface GroupedAssets {

    /**
     * Assets grouped into a keyed map, with no separate list of child assets.
     */
    data class AssetTypeAndChild(
        val groupedAssets: Map<String, List<SPSlimAsset>>
    ) : GroupedAssets

    /**
     * Holds the keyed groups plus a separate list of child assets.
     */
    data class AssetTypeAndParent(
        val groupedAssets: Map<String, List<SPSlimAsset>>,
        val childAssets: List<SPSlimAsset>
    ) : GroupedAssets

    data class Children(
        val assets: List<SPSlimAsset>
    ) : GroupedAssets

    /**
     * A flat list with no grouping applied.
     */
    data class NoGrouping(
        val assets: List<SPSlimAsset>
    ) : GroupedAssets

    data class Parent(
        val parentAssets: List<SPSlimAsset>,
        val childAssets: List<SPSlimAsset>
    ) : GroupedAssets
}
