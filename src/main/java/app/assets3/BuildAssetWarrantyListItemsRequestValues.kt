package app.assets3

/**
 * Both the list and each of its entries may be null.
 */
data class BuildAssetWarrantyListItemsRequestValues(val assetId: String, val warranties: List<Warranty?>?)
