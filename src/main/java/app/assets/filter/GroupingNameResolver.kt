/*
 * Resolves a place's name at the hierarchy level chosen by the current filter group mode.
 */
package app.assets.filter

import asset.media.FilterSettingsController
import com.obmevia.sightplanlib.model.location.SPPlaceNames
import com.obmevia.sightplanlib.model.task.SortingEnums

class GroupingNameResolver(val filterSettingsProvider: FilterSettingsController) {

    fun getPlaceNameForGrouping(place: String?, placeNames: SPPlaceNames?): String? {
        // The filter settings must be set, or `!!` throws.
        val groupMode = filterSettingsProvider.filterSettings!!.groupMode
        val key = when (groupMode) {
            SortingEnums.Grouping.Building -> "building"
            SortingEnums.Grouping.Phase -> "phase"
            SortingEnums.Grouping.Wing -> "wing"
            SortingEnums.Grouping.Floor -> "floor"
            SortingEnums.Grouping.Unit -> "unit"
            SortingEnums.Grouping.Room -> "room"
            SortingEnums.Grouping.Bed -> "bed"
            else -> ""
        }
        val typeNames = placeNames?.placeHierarchyTypeNamesForPlace(place) ?: listOf()
        // The maps are scanned in order and the first String value under the key wins. Non-String
        // values are skipped, and the result is null when placeNames is null or no map matches.
        typeNames.forEach { map ->
            val value = map.get(key)
            if (value is String) return value
        }
        return null
    }
}
