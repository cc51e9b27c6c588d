package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

/**
 * Immutable snapshot of the summary screen; any change means emitting a new copy.
 */
data class AppointmentPreferenceSummaryUiState(
    val listItems: List<AppointmentPreferenceUIModel>,
    val canSave: Boolean,
    val isInError: Boolean,
    /** Determines if the active user can view office hour appointment details */
    val canViewOfficeHours: Boolean
)
