/*
 * Builds an ordered map from status name to the ids of a place's residents, with keys in CURRENT,
 * FUTURE, PAST order.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.residents

import com.obmevia.sightplanlib.model.prior_documentation.PriorProjectResident
import javax.inject.Inject

class ResidentStatusGrouper @Inject constructor() {
    fun groupResidentPerStatus(placeResidents: List<PriorProjectResident>): LinkedHashMap<String, List<String>> {
        val residentMap = LinkedHashMap<String, List<String>>()
        val currentResidents =
            PriorProjectResident.getCurrentResidents(placeResidents).map { it.id }
        val futureResidents =
            PriorProjectResident.getFutureResidents(placeResidents).map { it.id }
        val pastResidents =
            PriorProjectResident.getPastResidents(placeResidents).map { it.id }

        // Empty groups get no key, so an empty input list gives an empty map, and NO_RESIDENT is
        // never a key.
        if (currentResidents.isNotEmpty()) residentMap[PriorProjectResident.Status.CURRENT.name] =
            currentResidents
        if (futureResidents.isNotEmpty()) residentMap[PriorProjectResident.Status.FUTURE.name] =
            futureResidents
        if (pastResidents.isNotEmpty()) residentMap[PriorProjectResident.Status.PAST.name] =
            pastResidents

        return residentMap
    }

}
