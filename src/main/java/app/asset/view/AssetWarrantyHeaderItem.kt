/*
 * Warranty section header carrying its text and two Int colour values, compared by value.
 */
package app.asset.view

data class AssetWarrantyHeaderItem(val id: String, val header: String, val backgroundColorId: Int, val textColorId: Int) : AssetWarrantyItem2()
