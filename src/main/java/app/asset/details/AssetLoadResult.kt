/*
 * Holds one loaded asset with its type, its optional warranties and its optional child assets.
 */
package app.asset.details

import com.obmevia.sightplanlib.model.asset.SPAsset

data class AssetLoadResult(
    val type: AssetType,
    val asset: SPAsset,
    val warranties: List<*>?,
    val childAssetList: List<SPAsset?>?
) {
    /**
     * The text starts with Success instead of the class name.
     */
    override fun toString(): String {
        return "Success(type=$type, asset=$asset, warranties=$warranties, childAssetList=$childAssetList)"
    }
}
