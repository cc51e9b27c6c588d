/*
 * Carries the summaries, status and clicked location id of one list reload; toString prints field
 * names that differ from the property names.
 */
package site.chooser

import com.obmevia.sightplanlib.model.user.LocationsStatus
import com.obmevia.sightplanmobile.sites.data.LocationSummaries

data class ListReloadData(
    val summaries: LocationSummaries?,
    val status: LocationsStatus?,
    val clickedLocationId: String?
) {
    override fun toString(): String =
        "LocationListReloadData(wrappedSummaries=$summaries, wrappedStatus=$status, clickedLocationId=$clickedLocationId)"
}
