/*
 * Maps an appointment preference time frame to the string resource shown for it. It returns a
 * resource ID rather than text, so callers resolve it against their own context.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.AppointmentPreferenceTimeFrame

import javax.inject.Inject

/**
 * Converts a supplied [AppointmentPreferenceTimeFrame] into a displayable string ID.
 */
class ConvertAppointmentPreferenceTimeFrameToDisplayableString @Inject constructor() :
    BaseRequestArgUseCase<AppointmentPreferenceTimeFrame, Int> {
    override fun invoke(requestValues: AppointmentPreferenceTimeFrame): Int {
        // Morning, afternoon and anytime map to abbreviated labels, and CUSTOM maps to the custom
        // time label. Any other value shows the ellipsis resource.
        return when (requestValues) {
            AppointmentPreferenceTimeFrame.MORNING -> R.string.morning_abbreviated
            AppointmentPreferenceTimeFrame.AFTERNOON -> R.string.afternoon_abbreviated
            AppointmentPreferenceTimeFrame.ANYTIME -> R.string.any_time_abbreviated
            AppointmentPreferenceTimeFrame.CUSTOM -> R.string.custom_time
            else -> R.string.ellipsis
        }
    }
}
