/*
 * Turns a stored appointment preference map into a PendingAppointmentPreference. It parses
 * startDate and endDate as UTC strings into epoch milliseconds and hands the timeframe string to
 * DeserializeAppointmentPreferenceTimeFrame.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference
import javax.inject.Inject

class DeserializeAppointmentPreference @Inject constructor(
    private val deserializeAppointmentPreferenceTimeFrame: DeserializeAppointmentPreferenceTimeFrame,
    private val parseDateUTCStringToDateTime: ParseDateUTCStringToDateTime
) : BaseRequestArgUseCase<Map<*, *>, PendingAppointmentPreference> {

    override operator fun invoke(requestValues: Map<*, *>): PendingAppointmentPreference {
        // Each of startDate, endDate and timeframe must be present and hold a String. A missing
        // key or another type makes the unchecked as String cast throw.
        val startDateInMillis =
            parseDateUTCStringToDateTime(requestValues["startDate"] as String).millis
        val endDateInMillis =
            parseDateUTCStringToDateTime(requestValues["endDate"] as String).millis
        val timeFrame =
            deserializeAppointmentPreferenceTimeFrame(requestValues["timeframe"] as String)

        return PendingAppointmentPreference(startDateInMillis, endDateInMillis, timeFrame)
    }
}
