/*
 * Maps an appointment time frame to the lowercase word used as its serialized value.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.AppointmentPreferenceTimeFrame
import javax.inject.Inject

class SerializeAppointmentPreferenceTimeFrame @Inject constructor(

): BaseRequestArgUseCase<AppointmentPreferenceTimeFrame, String> {

    override fun invoke(requestValues: AppointmentPreferenceTimeFrame): String {

        // MORNING, AFTERNOON, ANYTIME and CUSTOM each become their lowercase name. Any other
        // constant, such as the UNDEFINED that UpdatePendingAppointmentPreferenceDate assigns,
        // reaches the else branch and throws IllegalStateException naming the value.
        return when(requestValues) {
            AppointmentPreferenceTimeFrame.MORNING -> "morning"
            AppointmentPreferenceTimeFrame.AFTERNOON -> "afternoon"
            AppointmentPreferenceTimeFrame.ANYTIME -> "anytime"
            AppointmentPreferenceTimeFrame.CUSTOM -> "custom"
            else -> throw IllegalStateException("Attempting to serialize invalid time frame: $requestValues")
        }
    }
}
