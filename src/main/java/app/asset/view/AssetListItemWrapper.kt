/*
 * Wraps a single AssetListItem so it can be used where an AssetItemBase is expected.
 */
package app.asset.view

class AssetListItemWrapper(val assetListItem: AssetListItem) : AssetItemBase()
