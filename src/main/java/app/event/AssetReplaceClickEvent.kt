/*
 * Event data for a tap that replaces an asset, including whether the asset has children.
 */
package app.event

data class AssetReplaceClickEvent(
    val assetId: String,
    val locationId: String,
    val isSubAssetOrReplacement: Boolean = false,
    val isTypeGroup: Boolean = false,
    val assetTypeId: String = "",
    val hasChildren: Boolean = false,
)
