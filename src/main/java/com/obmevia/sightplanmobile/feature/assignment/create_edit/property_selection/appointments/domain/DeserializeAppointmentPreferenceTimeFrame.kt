/*
 * Maps one of four exact lowercase strings to the matching AppointmentPreferenceTimeFrame
 * constant.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.AppointmentPreferenceTimeFrame
import javax.inject.Inject

class DeserializeAppointmentPreferenceTimeFrame @Inject constructor(): BaseRequestArgUseCase<String, AppointmentPreferenceTimeFrame> {

    override operator fun invoke(requestValues: String): AppointmentPreferenceTimeFrame {
        // Matching is exact and case-sensitive, so "Morning" or " morning" falls to the else
        // branch and throws IllegalStateException instead of returning a default, and callers must
        // handle or prevent that.
        return when(requestValues) {
            "morning" -> AppointmentPreferenceTimeFrame.MORNING
            "afternoon" -> AppointmentPreferenceTimeFrame.AFTERNOON
            "anytime" -> AppointmentPreferenceTimeFrame.ANYTIME
            "custom" -> AppointmentPreferenceTimeFrame.CUSTOM
            else -> throw IllegalStateException("Supplied appointment preference timeframe is not valid")
        }
    }

}
