/*
 * Pairs a selected asset type with its subtype; either may be null.
 */
package app.assetcreate.details

import com.obmevia.sightplanlib.model.asset.SPAssetType

data class AssetTypeUpdateEvent(
    val assetType: SPAssetType?,
    val assetSubType: SPAssetType?
)
