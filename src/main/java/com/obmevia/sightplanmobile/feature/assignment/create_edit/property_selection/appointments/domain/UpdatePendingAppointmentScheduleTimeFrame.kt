/*
 * Applies a time frame chosen by id to the pending appointment preference. The id is decoded to an
 * AppointmentPreferenceTimeFrame, and that value plus the location id yields a start and end date.
 * The repository's current preference is then replaced with a copy holding all three.
 * UpdatePendingAppointmentPreferenceDate overwrites the same fields, so whichever of the two runs
 * last decides the stored range and time frame.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository
import javax.inject.Inject

class UpdatePendingAppointmentScheduleTimeFrame @Inject constructor(
        private val deserializeAppointmentPreferenceTimeFrame: DeserializeAppointmentPreferenceTimeFrame,
        private val repository: PendingAppointmentPreferenceRepository,
        private val getStartAndEndDateForAppointmentPreferenceTimeframe: GetStartAndEndDateForAppointmentPreferenceTimeframe
): BaseRequestArgUseCase<UpdatePendingAppointmentScheduleTimeFrame.RequestValues, Unit> {

    override fun invoke(requestValues: RequestValues) {

        // Decoding comes first because both the date lookup and the stored preference need the
        // typed time frame.
        val timeframe = deserializeAppointmentPreferenceTimeFrame.invoke(requestValues.timeframeId)

        val startEndDates = getStartAndEndDateForAppointmentPreferenceTimeframe.invoke(
                GetStartAndEndDateForAppointmentPreferenceTimeframe.RequestValues(
                        locationId = requestValues.locationId,
                        timeframe = timeframe
        ))

        repository.currentPendingAppointmentPreference = repository.currentPendingAppointmentPreference.copy(
                startDate = startEndDates.startDate,
                endDate = startEndDates.endDate,
                timeFrame = timeframe
        )
    }

    data class RequestValues(
            val locationId: String,
            val timeframeId: String
    )
}
