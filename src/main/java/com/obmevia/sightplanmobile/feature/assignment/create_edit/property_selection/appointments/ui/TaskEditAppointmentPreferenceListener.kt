/*
 * Declares one callback through which implementers receive an updated pending appointment
 * preference. The argument is nullable, so null must be handled.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference

interface TaskEditAppointmentPreferenceListener {

    fun onAppointmentPreferenceUpdated(
        apptPref: PendingAppointmentPreference?
    )
}
