/*
 * Holds the grouped assets with an optional inner asset type id and an optional selected asset id.
 * Equality and hashing cover all three fields, so two instances built from the same inputs compare
 * equal and hash alike.
 */
package app.assets.list

class InnerRequestValues(
    val groupedAssets: NoAssetFoundGroupedAssets,
    val innerListAssetTypeId: String?,
    val selectedAssetId: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InnerRequestValues) return false

        if (groupedAssets != other.groupedAssets) return false
        if (innerListAssetTypeId != other.innerListAssetTypeId) return false
        if (selectedAssetId != other.selectedAssetId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = groupedAssets.hashCode()
        // A null id adds 0 to the hash. The 31 multiplier makes field order matter, so swapping
        // the two id values usually changes the result.
        result = 31 * result + (innerListAssetTypeId?.hashCode() ?: 0)
        result = 31 * result + (selectedAssetId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InnerRequestValues(groupedAssets=$groupedAssets, " +
                "innerListAssetTypeId=$innerListAssetTypeId, " +
                "selectedAssetId=$selectedAssetId)"
    }
}
