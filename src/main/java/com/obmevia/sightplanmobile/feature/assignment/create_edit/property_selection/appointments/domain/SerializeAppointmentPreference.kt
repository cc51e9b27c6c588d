/*
 * Turns a pending appointment preference into a string-keyed map holding its two dates as UTC
 * strings and its time frame as text, with each value produced by an injected converter.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference
import javax.inject.Inject

class SerializeAppointmentPreference @Inject constructor(
        private val serializeAppointmentPreferenceTimeFrame: SerializeAppointmentPreferenceTimeFrame,
        private val convertDateMillisToDateUTCString: ConvertDateMillisToDateUTCString
): BaseRequestArgUseCase<PendingAppointmentPreference, Map<String, Any>> {

    override fun invoke(requestValues: PendingAppointmentPreference): Map<String, Any> {

        // Both dates must be set before this runs, because a null start or end date throws
        // NullPointerException here.
        val startDateString = convertDateMillisToDateUTCString.invoke(requestValues.startDate!!)
        val endDateString = convertDateMillisToDateUTCString.invoke(requestValues.endDate!!)

        // The time frame must be one that SerializeAppointmentPreferenceTimeFrame handles, so a
        // preference left at UNDEFINED makes the whole call throw.
        return mapOf(
                "startDate" to startDateString,
                "endDate" to endDateString,
                "timeframe" to serializeAppointmentPreferenceTimeFrame.invoke(requestValues.timeFrame)
        )
    }
}
