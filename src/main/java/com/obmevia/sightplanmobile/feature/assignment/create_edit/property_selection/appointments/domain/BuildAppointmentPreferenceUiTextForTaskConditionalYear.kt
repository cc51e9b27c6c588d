/*
 * Builds appointment preference text for a task and picks between short and long form depending on
 * the year. The task's location id drives two things: the current date-time at that location, and
 * the conversion of the preference's start date millis. When the two share a year,
 * AppointmentPreferenceShortFormUiText is used, otherwise the long form. Null comes back if the
 * location, the preference or its start date is missing.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import androidx.annotation.AttrRes
import app.status.DisplayText
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceLongFormUiText
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceShortFormUiText
import javax.inject.Inject

class BuildAppointmentPreferenceUiTextForTaskConditionalYear @Inject constructor(
        private val getLocationIdForTaskId: GetLocationIdForTaskId,
        private val getPendingAppointmentPreferenceForTask: GetPendingAppointmentPreferenceForTask,
        private val getCurrentDateTimeForLocation: GetCurrentDateTimeForLocation,
        private val convertDateMillisToDateForLocation: ConvertDateMillisToDateForLocation,
        private val convertTimeFrameToDisplayableString: ConvertAppointmentPreferenceTimeFrameToDisplayableString
) : BaseRequestArgUseCase<BuildAppointmentPreferenceUiTextForTaskConditionalYear.RequestValues, DisplayText?> {

    override fun invoke(requestValues: RequestValues): DisplayText? {
        return getLocationIdForTaskId(requestValues.taskId)?.let { locationId ->
            val timeForLocation = getCurrentDateTimeForLocation(locationId)
            getPendingAppointmentPreferenceForTask(requestValues.taskId)?.let { preference ->
                preference.startDate?.let { dateMillis ->
                    val dateTime = convertDateMillisToDateForLocation(ConvertDateMillisToDateForLocation.RequestValues(dateMillis, locationId))
                    val timeFrameString = convertTimeFrameToDisplayableString(preference.timeFrame)
                    when {
                        // Only the year is compared, so month and day do not matter. A start date
                        // late in the same year as now gives the short form, while one early in
                        // the following year gives the long form.
                        timeForLocation.year == dateTime.year -> AppointmentPreferenceShortFormUiText(timeFrameString, dateTime, requestValues.color)
                        else -> AppointmentPreferenceLongFormUiText(timeFrameString, dateTime, requestValues.color)
                    }
                }
            }
        }
    }

    data class RequestValues(val taskId: String, @AttrRes val color: Int)

}
