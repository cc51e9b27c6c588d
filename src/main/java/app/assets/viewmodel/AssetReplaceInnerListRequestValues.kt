/*
 * Holds an optional selected asset id plus the location, place and asset type ids as one immutable
 * value, with equality and copy generated by the data class.
 */
package app.assets.viewmodel

data class AssetReplaceInnerListRequestValues(
    val selectedAssetId: String?,
    val locationId: String,
    val placeId: String,
    val assetTypeId: String
)
