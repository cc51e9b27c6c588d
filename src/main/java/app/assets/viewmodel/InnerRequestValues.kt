/*
 * Pairs an optional selected asset id with an asset list; the hash is the list's hash times 31
 * plus the id's hash, with a null id counting as zero.
 */
package app.assets.viewmodel

import com.obmevia.sightplanlib.model.asset.SPSlimAsset

data class InnerRequestValues(
    val selectedAssetId: String?,
    val assets: ArrayList<SPSlimAsset>
) {
    override fun hashCode(): Int = assets.hashCode() * 31 + (selectedAssetId?.hashCode() ?: 0)

    override fun toString(): String =
        "InnerRequestValues(assets=$assets, selectedAssetId=$selectedAssetId)"
}
