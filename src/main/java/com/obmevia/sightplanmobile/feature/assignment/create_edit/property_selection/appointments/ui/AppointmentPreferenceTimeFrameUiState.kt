/*
 * Holds the list rows shown on the appointment timeframe selection screen.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

data class AppointmentPreferenceTimeFrameUiState(
    val listItems: List<AppointmentPreferenceUIModel>
)
