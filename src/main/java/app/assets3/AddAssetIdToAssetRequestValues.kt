/*
 * Request values carrying two string ids, idToLink and idOfAsset.
 */
package app.assets3

data class AddAssetIdToAssetRequestValues(val idToLink: String, val idOfAsset: String)
