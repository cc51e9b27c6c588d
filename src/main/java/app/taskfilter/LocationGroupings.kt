/*
 * Maps a location's style, compared in lower case, to the grouping used for sorting: mid-rise and
 * high-rise sort by floor, while every other style, including a null one, sorts by building.
 */
package app.taskfilter

import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SortingEnums

object LocationGroupings {

    @JvmStatic
    fun groupingFor(location: SPLocation): SortingEnums.Grouping {
        return when (location.style?.lowercase()) {
            "mid-rise" -> SortingEnums.Grouping.Floor
            "high-rise" -> SortingEnums.Grouping.Floor
            "garden" -> SortingEnums.Grouping.Building
            "low-rise" -> SortingEnums.Grouping.Building
            "townhome" -> SortingEnums.Grouping.Building
            "manufactured-home" -> SortingEnums.Grouping.Building
            else -> SortingEnums.Grouping.Building
        }
    }

    /**
     * Alias that returns exactly what groupingFor(location) returns.
     */
    @JvmStatic
    fun groupingForLocation(location: SPLocation): SortingEnums.Grouping = groupingFor(location)
}
