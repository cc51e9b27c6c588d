/*
 * Fetches the raw officeHours list from a location's sync document; both
 * GetParsedOfficeHoursForLocationId and GetLocationOfficeHoursForDisplay build on it.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject

class GetRawOfficeHoursForLocationId @Inject constructor(private val getSyncDocumentForId: GetSyncDocumentForId) : BaseRequestArgUseCase<String, List<Any>?> {
    override fun invoke (requestValues: String): List<Any>? {

        // Null when there is no document or no officeHours entry.
        val syncDoc = getSyncDocumentForId(requestValues) ?: return null
        val rawOfficeHours = syncDoc.c("officeHours") ?: return null
        return rawOfficeHours.e()

    }
}
