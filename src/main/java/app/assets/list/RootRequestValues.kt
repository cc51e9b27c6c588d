/*
 * Bundles the grouped assets with an optional selected asset id and an optional selected asset
 * type id. Equality and hashing cover all three, so two requests match only when the groups and
 * both ids match.
 */
package app.assets.list

class RootRequestValues(
    val groupedAssets: NoAssetFoundGroupedAssets,
    val selectedAssetId: String?,
    val selectedAssetTypeId: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RootRequestValues) return false

        if (groupedAssets != other.groupedAssets) return false
        if (selectedAssetId != other.selectedAssetId) return false
        if (selectedAssetTypeId != other.selectedAssetTypeId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = groupedAssets.hashCode()
        // Null ids hash as 0, so a null and an id whose hash is 0 collide, though equals still
        // tells them apart.
        result = 31 * result + (selectedAssetId?.hashCode() ?: 0)
        result = 31 * result + (selectedAssetTypeId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RootRequestValues(groupedAssets=$groupedAssets, selectedAssetId=$selectedAssetId," +
                " selectedAssetTypeId=$selectedAssetTypeId)"
    }

}
