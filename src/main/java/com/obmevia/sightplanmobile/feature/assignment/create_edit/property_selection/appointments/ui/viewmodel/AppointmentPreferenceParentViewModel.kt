/*
 * Seeds the injected repository with a starting pending appointment preference, either the one
 * passed in or the default, so the rest of the flow has an initial and a current value to work
 * from.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel

import androidx.lifecycle.LiveData

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreference
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceParentUiState
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.ConductorViewModel

import app.observable.ObservableLiveData

import javax.inject.Inject

class AppointmentPreferenceParentViewModel @Inject constructor(
    private val repository: PendingAppointmentPreferenceRepository
) : ConductorViewModel() {

    private val _uiState = ObservableLiveData<AppointmentPreferenceParentUiState>()
    val uiState: LiveData<AppointmentPreferenceParentUiState> = _uiState

    // Falls back to the default preference when none is given
    fun init(pendingAppointmentPreference: PendingAppointmentPreference?) {
        val selectedDefaults = pendingAppointmentPreference ?: PendingAppointmentPreference.default
        // Both the initial and the current preference hold the same value right after init.
        // Calling init again overwrites both.
        repository.setInitialPendingAppointmentPreference(selectedDefaults)
        repository.currentPendingAppointmentPreference = selectedDefaults
    }
}
