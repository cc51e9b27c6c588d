package assetfilter

import app.assets.filter2.AssetTypeIndex

/**
 * Keeps a task's category and its asset in step, over the location's asset types: each type maps
 * the categories it belongs to onto their workspaces (SPAssetType.categoryMappings).
 */
class AssetTypeFilterHelper(locationId: String) {

    private val assetTypes = AssetTypeIndex(locationId).assetTypes

    /** Ids of the asset types that belong to [categoryId]; empty for no category. */
    fun applicableAssetTypeIds(categoryId: String?): List<String> {
        if (categoryId == null) return emptyList()
        return assetTypes.filter { it.categoryMappings?.containsKey(categoryId) == true }.map { it.id }
    }

    fun assetTypeIdsFor(categoryId: String?): List<String> = applicableAssetTypeIds(categoryId)

    fun isAssetTypeInCategory(categoryId: String?, assetTypeId: String?): Boolean {
        if (categoryId == null || assetTypeId == null) return false
        return assetTypes.any { it.id == assetTypeId && it.categoryMappings?.containsKey(categoryId) == true }
    }

    /** The category of [assetTypeId] in [workspaceId], or null when the type has none there. */
    fun categoryIdFor(assetTypeId: String, workspaceId: String?): String? {
        val mappings = assetTypes.firstOrNull { it.id == assetTypeId }?.categoryMappings ?: return null
        return mappings.entries.firstOrNull { it.value == workspaceId }?.key
    }

    fun categoryIdForAssetSubtype(assetSubtypeId: String?, workspaceId: String?): String? =
        if (assetSubtypeId == null) null else categoryIdFor(assetSubtypeId, workspaceId)
}
