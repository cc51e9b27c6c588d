/*
 * Request pairing a required asset doc id with its location id.
 */
package app.assets3

data class GetLocationAssetRequestValues(val assetDocId: String, val locationId: String)
