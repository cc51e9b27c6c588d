/*
 * Event value carrying an asset id, an optional parent id and a footer action target.
 */
package app.asset.view

data class MoreAssetListUnderSwipeEvent(val assetId: String, val parentId: String?, val target: ListFooterAction) : AssetListUnderSwipeEvent()
