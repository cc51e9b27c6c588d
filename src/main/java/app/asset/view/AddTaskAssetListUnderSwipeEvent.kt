/*
 * Immutable event value holding an asset id and a ListFooterAction target, compared by value.
 */
package app.asset.view

data class AddTaskAssetListUnderSwipeEvent(val assetId: String, val target: ListFooterAction) : AssetListUnderSwipeEvent()
