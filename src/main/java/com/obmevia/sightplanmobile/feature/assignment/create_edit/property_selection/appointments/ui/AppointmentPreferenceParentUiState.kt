/*
 * Holds a single flag telling whether the preference can be saved.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui

data class AppointmentPreferenceParentUiState(val canSave: Boolean)
