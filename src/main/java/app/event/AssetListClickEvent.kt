/*
 * Event data for a tap on an asset list item, carrying the asset and its location.
 */
package app.event

data class AssetListClickEvent(
    val assetId: String,
    val location: String,
    val isSubAssetOrReplacement: Boolean = false,
    val isTypeGroup: Boolean = false,
    val assetTypeId: String = "",
    val isFromTaskClosure: Boolean = false,
)
