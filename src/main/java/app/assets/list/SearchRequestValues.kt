/*
 * Holds the asset list to search and the optional selected asset id, compared by value.
 */
package app.assets.list

import com.obmevia.sightplanlib.model.asset.SPSlimAsset as Asset

/**
 * Query parameters for the asset search
 */
class SearchRequestValues(
    val assets: List<Asset>,
    val selectedAssetId: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchRequestValues) return false

        // List equality is order-sensitive, so the same assets in a different order make two
        // instances unequal.
        if (assets != other.assets) return false
        if (selectedAssetId != other.selectedAssetId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = assets.hashCode()
        result = 31 * result + (selectedAssetId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SearchRequestValues(assets=$assets, selectedAssetId=$selectedAssetId)"
    }

}
