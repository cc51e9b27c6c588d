/*
 * Request carrying the single asset id to look up for display.
 */
package app.assets3

data class GetAssetForDisplayRequestValues(val assetId: String)
