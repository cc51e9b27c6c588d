/*
 * Immutable event value pairing an asset id with its ListFooterAction target, compared by value.
 */
package app.asset.view

data class AddIdAssetListUnderSwipeEvent(val assetId: String, val target: ListFooterAction) : AssetListUnderSwipeEvent()
