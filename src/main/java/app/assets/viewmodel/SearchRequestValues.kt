/*
 * Holds the assets, selected id and link type that the asset search use case reads.
 */
package app.assets.viewmodel

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

data class SearchRequestValues (
    val assets: ArrayList<SPSlimAsset>,
    val selectedAssetId: String?,
    val assetType: AssetLinkType?
)
