/*
 * Builds the long-form appointment preference text from a preference already in hand and a
 * caller-supplied location id, without any lookup by task. The time frame is turned into a
 * displayable string, and the start date millis are converted to a date for the location. Both go
 * into AppointmentPreferenceLongFormUiText along with the color. A preference with no start date
 * yields null.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import androidx.annotation.AttrRes
import app.status.DisplayText
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceLongFormUiText
import javax.inject.Inject

class BuildAppointmentPreferenceUiTextForPendingAppointmentPreference @Inject constructor(
        private val convertAppointmentPreferenceTimeFrameToDisplayableString: ConvertAppointmentPreferenceTimeFrameToDisplayableString,
        private val dateMillisToDateForLocation: ConvertDateMillisToDateForLocation
) : BaseRequestArgUseCase<BuildAppointmentPreferenceUiTextForPendingAppointmentPreference.RequestValues, DisplayText?> {

    override fun invoke(requestValues: RequestValues): DisplayText? {
        return requestValues.pendingAppointmentPreference.let {
            // The time frame is converted before the start date is checked, so this conversion
            // runs even when the result ends up null.
            val timeFrame = convertAppointmentPreferenceTimeFrameToDisplayableString(it.timeFrame)
            // This inner it shadows the preference and holds the start date millis, which are
            // paired with the request's location id for conversion.
            it.startDate?.let {
                AppointmentPreferenceLongFormUiText(
                        timeFrame,
                        dateMillisToDateForLocation(ConvertDateMillisToDateForLocation.RequestValues(it, requestValues.locationId)),
                        requestValues.color
                )
            }
        }
    }

    /**
     * color is an attribute resource id that is passed through untouched into the UI text.
     */
    data class RequestValues(
            val pendingAppointmentPreference: PendingAppointmentPreference,
            val locationId: String,
            @AttrRes val color: Int
    )
}
