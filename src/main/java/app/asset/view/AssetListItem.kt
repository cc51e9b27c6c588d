/*
 * Immutable data for one asset list row of type LIST. It holds display text, condition colours, a
 * status icon, an image request, and flags for under-swipe actions and details.
 */
package app.asset.view

import app.remotefetch.ImageRequestBuilder

data class AssetListItem(
    val id: String,
    val name: String?,
    val placeName: String?,
    val conditionText: String?,
    val conditionColor: Int?,
    val conditionTextColor: Int?,
    val timeDelta: String,
    val imageParams: ImageRequestBuilder,
    val statusIcon: Int?,
    val statusIsInactive: Boolean,
    val shouldShowUnderSwipeAction: Boolean?,
    val shouldShowUnderSwipeAddID: Boolean,
    val shouldViewDetails: Boolean?,
    val parentId: String?,
    val assetId: String?,
    val locationId: String
) : AssetListBaseItem(AssetListItemType.LIST) {
    /**
     * The key comes from id, not assetId or parentId, so rows that share an assetId still get
     * distinct keys.
     */
    override val key: String
        get() = id
}
