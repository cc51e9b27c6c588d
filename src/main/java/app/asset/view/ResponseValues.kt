/*
 * Mapping result holding the flattened header and asset items and the count of assets only.
 */
package app.asset.view

data class ResponseValues(
    val listItems: ArrayList<AssetListBaseItem>,
    val assetsCount: Int
)
