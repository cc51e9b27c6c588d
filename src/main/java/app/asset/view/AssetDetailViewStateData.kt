/*
 * Immutable view state that holds the ordered items of an asset detail list.
 */
package app.asset.view

data class AssetDetailViewStateData(val listItems: List<AssetItemBase>)
