/*
 * Renders long-form appointment preference text for a task id by looking up the task's location id
 * and pending preference. The start date millis are converted to a date in that location, and the
 * time frame becomes a displayable string. Both, with the color, form
 * AppointmentPreferenceLongFormUiText.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import androidx.annotation.AttrRes
import app.status.DisplayText
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceLongFormUiText
import javax.inject.Inject

class BuildAppointmentPreferenceUiTextForTask @Inject constructor(
        private val getLocationIdForTaskId: GetLocationIdForTaskId,
        private val getPendingAppointmentPreferenceForTask: GetPendingAppointmentPreferenceForTask,
        private val convertDateMillisToDateForLocation: ConvertDateMillisToDateForLocation,
        private val convertTimeFrameToDisplayableString: ConvertAppointmentPreferenceTimeFrameToDisplayableString
) : BaseRequestArgUseCase<BuildAppointmentPreferenceUiTextForTask.RequestValues, DisplayText?> {

    override fun invoke(requestValues: RequestValues): DisplayText? {
        // The lookups run in a chain, so a null location id skips the preference lookup entirely.
        // A null location, a missing preference or a missing start date each make the result null.
        return getLocationIdForTaskId(requestValues.taskId)?.let { locationId ->
            getPendingAppointmentPreferenceForTask(requestValues.taskId)?.let { preference ->
                preference.startDate?.let { dateMillis ->
                    val dateTime = convertDateMillisToDateForLocation(ConvertDateMillisToDateForLocation.RequestValues(dateMillis, locationId))
                    // The date is converted before the time frame here, unlike the
                    // pending-preference builder, but both reach the same constructor arguments.
                    val timeFrameString = convertTimeFrameToDisplayableString(preference.timeFrame)
                    AppointmentPreferenceLongFormUiText(timeFrameString, dateTime, requestValues.color)
                }
            }
        }
    }

    data class RequestValues(val taskId: String, @AttrRes val color: Int)
}
