package app.assets.list

/**
 * Map equality ignores insertion order, so the same groups in a different order are equal.
 */
class NoAssetFoundGroupedAssets(
    val assetsGroupedByAssetType: LinkedHashMap<String, List<Asset>>
) {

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
