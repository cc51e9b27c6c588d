package app.assets.list

import com.obmevia.sightplanlib.model.asset.SPSlimAsset as Asset

/**
 * Map equality ignores insertion order, so the same groups in a different order are equal.
 */
class NoAssetFoundGroupedAssets(
    val assetsGroupedByAssetType: LinkedHashMap<String, List<Asset>>
) {

    /** The groups, as the list builder reads them. */
    val assets: LinkedHashMap<String, List<Asset>>
        get() = assetsGroupedByAssetType

    /** The same groups, keyed by asset type id, as the type drill-down reads them. */
    val assetsByTypeId: LinkedHashMap<String, List<Asset>>
        get() = assetsGroupedByAssetType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoAssetFoundGroupedAssets) return false

        if (assetsGroupedByAssetType != other.assetsGroupedByAssetType) return false

        return true
    }

    override fun hashCode(): Int {
        return assetsGroupedByAssetType.hashCode()
    }

    override fun toString(): String {
        return "NoAssetFoundGroupedAssets(assetsGroupedByAssetType=$assetsGroupedByAssetType)"
    }

}

/** The grouped nearby assets the list is built from, as the nearby-assets view model keeps them. */
typealias AssetRequestValues = NoAssetFoundGroupedAssets
