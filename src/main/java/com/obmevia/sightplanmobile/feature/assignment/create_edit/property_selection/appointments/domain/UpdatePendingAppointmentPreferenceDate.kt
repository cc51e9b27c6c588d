/*
 * Stores a chosen date range on the repository's current pending appointment preference and clears
 * any chosen time frame by setting it to UNDEFINED.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.AppointmentPreferenceTimeFrame
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository
import org.joda.time.DateTime
import javax.inject.Inject

class UpdatePendingAppointmentPreferenceDate @Inject constructor(
        private val pendingAppointmentPreferenceRepository: PendingAppointmentPreferenceRepository
): BaseRequestArgUseCase<UpdatePendingAppointmentPreferenceDate.RequestValues, Unit> {

    override fun invoke(requestValues: RequestValues) {

        // Reads the current preference, copies it with the new start and end as epoch milliseconds
        // and the UNDEFINED time frame, then writes the copy back, so every other field keeps its
        // value.
        pendingAppointmentPreferenceRepository
                .currentPendingAppointmentPreference = pendingAppointmentPreferenceRepository
                .currentPendingAppointmentPreference.copy(
                        startDate = requestValues.startDate.millis,
                        endDate = requestValues.endDate.millis,
                        timeFrame = AppointmentPreferenceTimeFrame.UNDEFINED
        )
    }

    /**
     * Both dates are required, and their millis values are stored exactly as given.
     */
    data class RequestValues(
            val startDate: DateTime,
            val endDate: DateTime
    )
}
