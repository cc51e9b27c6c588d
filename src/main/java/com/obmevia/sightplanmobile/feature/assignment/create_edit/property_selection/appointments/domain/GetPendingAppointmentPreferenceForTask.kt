/*
 * Reads the appointment preference stored in a task's sync document and deserializes it into a
 * PendingAppointmentPreference, returning null when either the document or its apptPref entry is
 * absent.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference
import javax.inject.Inject

class GetPendingAppointmentPreferenceForTask @Inject constructor(
    private val getSyncDocumentForId: GetSyncDocumentForId,
    private val deserializeAppointmentPreference: DeserializeAppointmentPreference
) : BaseRequestArgUseCase<String, PendingAppointmentPreference?> {
    override fun invoke (requestValues: String): PendingAppointmentPreference? {

        val syncDoc = getSyncDocumentForId(requestValues) ?: return null

        // Check that the appointment preference object is within the document
        val rawPref = syncDoc.h("apptPref") ?: return null
        val prefAsMap = rawPref.m()

        // The result is whatever the deserializer returns, which may itself be null.
        return deserializeAppointmentPreference(
            prefAsMap
        )

    }

}
