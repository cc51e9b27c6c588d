/*
 * Builds an in-memory map of asset types from a raw entry set and serves lookups by id and a
 * filtered list. parse must run first: until then, or after it is given null, the cache stays
 * empty. Each entry becomes an SPAssetType keyed by its id. allAssetTypes keeps only enabled types
 * and then only those linked by parent ids.
 */
package com.obmevia.sightplanlib.model.asset

import com.couchbase.lite.x

private const val TYPE_KEY = "type"
private const val ENABLED_KEY = "enabled"
private const val ICON_ID_KEY = "iconId"
private const val ID_KEY = "assetTypeId"
private const val DISPLAY_NAMES_KEY = "displayNames"
private const val CATEGORY_MAPPINGS_KEY = "categoryMappings"
private const val PARENT_ID = "parentId"

class SPAssetTypeFactory {

    private var cachedAssetTypes: Map<String, SPAssetType> = mapOf()

    /**
     * Keeps types that have a parentId, then appends every type whose id is one of those
     * parentIds. For example A (no parent), B (parent A) and C (no parent) give [B, A]; C is
     * dropped because it neither has a parent nor is one.
     */
    private fun getParentsAssetTypes(assetTypes: List<SPAssetType>): List<SPAssetType> {
        val specificAssetTypes = assetTypes.filter { it.parentId != null }

        val parentIds = specificAssetTypes
            .toMutableList()
            .map { it.parentId }

        return specificAssetTypes
            .toMutableList()
            .apply { addAll(assetTypes.filter { parentIds.contains(it.id) }) }
    }

    fun getAssetTypeForId(id: String): SPAssetType? {
        return cachedAssetTypes[id]
    }

    fun getEnableAssetState(assetType: x): String? {
        // When k gives null for the enabled key, the boolean read of the same key is turned into
        // "enabled" or "disabled".
        return assetType.k(ENABLED_KEY) ?: if (assetType.getBoolean(ENABLED_KEY)) "enabled" else "disabled"
    }

    fun parse(rawAssetTypes: x?) {
        val assetTypes = mutableMapOf<String, SPAssetType>()

        if (rawAssetTypes != null) {
            val keys = rawAssetTypes.j() as ArrayList<String>
            for (key in keys) {
                // Entries that are missing, or that lack an id or a type, are skipped rather than
                // failing the whole parse.
                val sp = rawAssetTypes.g(key) ?: continue

                val id = sp.k(ID_KEY) ?: continue
                val type = sp.k(TYPE_KEY) ?: continue
                val parentId = sp.k(PARENT_ID)
                val visibility = getEnableAssetState(sp)
                val iconId = sp.k(ICON_ID_KEY)

                val displayNames = sp.g(DISPLAY_NAMES_KEY)?.m() as Map<String, String>?
                val categoryMappings = sp.g(CATEGORY_MAPPINGS_KEY)?.m() as Map<String, String>?
                val assetType = SPAssetType(
                    type = type,
                    parentId = parentId,
                    id = id,
                    enabled = visibility,
                    iconId = iconId,
                    displayNames = displayNames,
                    categoryMappings = categoryMappings
                )
                // A later entry with a duplicate id overwrites the earlier one.
                assetTypes[id] = assetType
            }
            // The cache is replaced in one step only after the loop, so lookups never see a
            // half-built map.
            cachedAssetTypes = assetTypes
        }
    }

    val allAssetTypes: List<SPAssetType>
        get() {
            var types = mutableListOf<SPAssetType>()
            types.addAll(cachedAssetTypes.values)
            // Disabled types are removed before the parent filter, so an enabled child whose
            // parent is disabled comes back without that parent.
            types = types.filter { it.isEnabled }.toMutableList()
            types = getParentsAssetTypes(types).toMutableList()

            return types
        }
}
