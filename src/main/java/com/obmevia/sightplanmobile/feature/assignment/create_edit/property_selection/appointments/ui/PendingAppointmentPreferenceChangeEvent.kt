/*
 * Wraps one PendingAppointmentPreference as an event value. Two events compare equal when their
 * preferences are equal.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference

data class PendingAppointmentPreferenceChangeEvent(val pendingAppointmentPreference: PendingAppointmentPreference)
