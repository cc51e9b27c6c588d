/*
 * Parcelable appointment preference with optional Long start and end dates and a time frame.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PendingAppointmentPreference(val startDate: Long?,
                                        val endDate: Long?,
                                        val timeFrame: AppointmentPreferenceTimeFrame) : Parcelable {

    companion object {
        /**
         * Shared starting value with no dates and an UNDEFINED time frame; as a data class, it
         * equals any instance built with the same fields.
         */
        val default = PendingAppointmentPreference(null, null, AppointmentPreferenceTimeFrame.UNDEFINED)
    }
}
