/*
 * Builds lookup tables over one location's asset types, loaded once in init. A first pass creates
 * empty child containers for every entry whose type is "type". A second pass records each entry's
 * icon id and attaches each "subtype" to its parent in all four child maps. Maps keyed by display
 * name use the device's first locale language as it was at construction. The query methods scan
 * assetTypes linearly rather than using these maps.
 */
package app.assets.filter2

import androidx.core.os.LocaleListCompat

import com.obmevia.sightplanlib.model.asset.AssetTypeRepository
import com.obmevia.sightplanlib.model.asset.AssetTypeRepositoryImpl
import com.obmevia.sightplanlib.model.asset.SPAssetType
import com.obmevia.sightplanlib.model.asset.SPAssetTypesCollection

import app.database2.ModelRepository

import java.util.Locale

class AssetTypeIndex(locationId: String) {
    /**
     * Parent type to its subtypes as a set; subtypeListsByType holds the same subtypes in
     * collection order.
     */
    val subtypeSetsByType = HashMap<SPAssetType, HashSet<SPAssetType>>()
    val subtypeListsByType = HashMap<SPAssetType, ArrayList<SPAssetType>>()
    val iconIdsByName = HashMap<String, String>()
    /**
     * Keyed by display name, so two parents sharing a name share one entry, and a later parent
     * replaces the earlier list in the first pass.
     */
    val childNamesByName = HashMap<String, ArrayList<String>>()
    val childIdsById = HashMap<String, ArrayList<String>>()

    val collection: SPAssetTypesCollection
    val assetTypes: List<SPAssetType>

    init {
        val assetTypeRepository: AssetTypeRepository = AssetTypeRepositoryImpl(ModelRepository())
        // Throws at construction if the repository returns null for the location.
        collection = assetTypeRepository.getAllAssetTypesCollection(locationId)!!
        assetTypes = collection.allAssetTypes
        val locale = LocaleListCompat.getDefault()[0]!!
        val language = locale.language
        for (type in assetTypes) {
            // Parents get their containers before any subtype is attached, so the second pass
            // finds them whatever the collection order.
            if (type.type == "type") {
                subtypeSetsByType[type] = HashSet()
                subtypeListsByType[type] = ArrayList()
                childNamesByName[type.getDisplayName(language)] = ArrayList()
                childIdsById[type.id] = ArrayList()
            }
        }

        for (type in assetTypes) {
            val iconId = type.iconId
            // A type without an icon id is stored with an empty string, so every display name gets
            // a key.
            var iconIdString = ""
            if (iconId != null) {
                iconIdString = iconId
            }
            iconIdsByName[type.getDisplayName(language)] = iconIdString
            if (type.type == "subtype") {
                val parentId = type.parentId
                if (parentId != null) {
                    // A subtype whose parent id is not in the collection is skipped entirely.
                    val parentAssetType = collection.getAssetTypeForId(parentId) ?: continue
                    // If the parent was not marked "type", fresh containers are made here and
                    // stored back below, so the subtype is still indexed.
                    val children = subtypeSetsByType[parentAssetType] ?: HashSet()
                    val sortedChildren = subtypeListsByType[parentAssetType] ?: ArrayList()
                    val displayNames =
                        childNamesByName[parentAssetType.getDisplayName(language)] ?: ArrayList()
                    val ids = childIdsById[parentId] ?: ArrayList()
                    displayNames.add(type.getDisplayName(language))
                    children.add(type)
                    ids.add(type.id)
                    sortedChildren.add(type)
                    childNamesByName[parentAssetType.getDisplayName(language)] = displayNames
                    childIdsById[parentId] = ids
                    subtypeSetsByType[parentAssetType] = children
                    subtypeListsByType[parentAssetType] = sortedChildren
                }
            }
        }
    }

    fun isAssetInCategory(categoryId: String, assetId: String): Boolean {
        for (assetType in assetTypes) {
            if (assetType.id.equals(assetId)) {
                // Throws if a type with a matching id has null category mappings.
                val categoryMappings = assetType.categoryMappings!!
                if (categoryMappings.containsKey(categoryId)) return true
            }
        }
        return false
    }

    /**
     * Returns the ids of all types mapped to the category, in collection order; any type with null
     * mappings makes this throw.
     */
    fun getAssetIdsInCategory(categoryId: String): ArrayList<String> {
        val assetTypeIds = ArrayList<String>()
        for (assetType in assetTypes) {
            val categoryMappings = assetType.categoryMappings!!
            if (categoryMappings.containsKey(categoryId)) {
                assetTypeIds.add(assetType.id)
            }
        }
        return assetTypeIds
    }

    fun getChildIds(assetId: String): ArrayList<String>? = childIdsById[assetId]

    /**
     * Unknown ids give 0 rather than null.
     */
    fun getChildCount(assetId: String): Int? =
        if (childIdsById[assetId] != null) childIdsById[assetId]?.size else 0

    fun getDisplayName(typeId: String): String {
        val maybeLocale = LocaleListCompat.getDefault()[0]
        // Falls back to English when no default locale exists, unlike init, which requires one.
        val language =
            if (maybeLocale == null) Locale.ENGLISH.language else maybeLocale.language
        for (assetType in assetTypes) {
            if (assetType.id == typeId) return assetType.getDisplayName(language)
        }
        return ""
    }

    /**
     * Each parent counts as its number of subtypes, or as 1 if it has none: parents with 0 and 3
     * subtypes give 1 + 3 = 4.
     */
    fun countAllSubtypes(): Int {
        var counter = 0
        for (listSet in subtypeListsByType.entries) {
            val size = listSet.value.size
            if (size == 0) {
                counter++
            } else {
                counter += size
            }
        }
        return counter
    }

    fun findWorkspaceCategory(assetType: String, workspace: String): String {
        var targetCategory = ""
        // The workspace picks the suffix a category key must end in; an unknown workspace returns
        // "" at once.
        val endString = when (workspace) {
            "work-order" -> ""
            "capital-improvement" -> "-ci"
            "preventive-maintenance" -> "-pm"
            "inspection-point" -> "-ip"
            "construction" -> "-cn"
            "make-ready" -> "-mr"
            else -> null
        }
        if (endString == null) return ""
        for (type in assetTypes) {
            if (type.id.equals(assetType)) {
                val categoryMappings = type.categoryMappings
                if (categoryMappings == null) return targetCategory
                for (category in categoryMappings.entries) {
                    val categoryId = category.key
                    val end =
                        category.key.substring(category.key.length - 3, category.key.length)
                    if (endString == "") {
                        // For work-order, the first category key without a workspace suffix is
                        // returned.
                        if (!end.startsWith("-")) return category.key
                    } else {
                        // The first matching key in the map's iteration order wins.
                        if (endString == end) {
                            targetCategory = categoryId
                            return targetCategory
                        }
                    }
                }
                // The first type with the id decides the result, even when none of its keys match.
                return targetCategory
            }
        }
        return targetCategory
    }
}
