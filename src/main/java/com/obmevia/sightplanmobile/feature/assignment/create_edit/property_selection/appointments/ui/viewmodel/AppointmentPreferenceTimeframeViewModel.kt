/*
 * Drives a timeframe picker for one location. After init stores the location id, each update event
 * from the repository triggers a rebuild of the timeframe list items, which are published as UI
 * state. Selecting a timeframe runs the update use case and then emits a success event. A failure
 * in either path is logged as non-fatal and reported through the errors stream as a string
 * resource.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.viewmodel

import app.status.StringResource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data.PendingAppointmentPreferenceRepository
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.BuildAppointmentPreferenceTimeFrameListItems
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain.UpdatePendingAppointmentScheduleTimeFrame
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.AppointmentPreferenceTimeFrameUiState
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.ui.ConductorViewModel

import app.observable.ResetValueAction
import app.observable.EventState
import app.observable.ObservableLiveData

import javax.inject.Inject

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class AppointmentPreferenceTimeframeViewModel @Inject constructor(
    private val updatePendingAppointmentScheduleTimeFrame: UpdatePendingAppointmentScheduleTimeFrame,
    private val buildListItems: BuildAppointmentPreferenceTimeFrameListItems,
    private val repository: PendingAppointmentPreferenceRepository
) : ConductorViewModel() {

    private val _uiState = MutableLiveData<AppointmentPreferenceTimeFrameUiState>()
    val uiState: LiveData<AppointmentPreferenceTimeFrameUiState> = _uiState

    private val _successEvents = ResetValueAction()
    @Suppress("UNCHECKED_CAST")
    val successEvents: LiveData<EventState> = _successEvents as LiveData<EventState>

    private val _errors = ObservableLiveData<StringResource>()
    val errors: LiveData<StringResource> = _errors

    /**
     * Set only by init. Both list rebuilds and timeframe updates read it, so calling
     * onTimeframeSelected before init throws UninitializedPropertyAccessException.
     */
    private lateinit var locationId: String;

    // Rebuilds the timeframe list each time the pending preference changes
    private fun listenForPendingScheduleChanges() {
        // Runs in viewModelScope, so collection stops when the view model is cleared.
        viewModelScope.launch {
            repository.getPendingAppointmentUpdateEvents()
                .map {
                    // The event's payload is ignored. Each event rebuilds the whole list from the
                    // stored location id.
                    AppointmentPreferenceTimeFrameUiState(
                        listItems = buildListItems(BuildAppointmentPreferenceTimeFrameListItems.RequestValues(locationId))
                    )
                }.catch {
                    SPNonFatalExceptionLogger.logException(it)
                    _errors.postValue(StringResource(R.string.state_change_observer_make))
                }.collect {
                    // Because postValue is used, observers receive values on the main thread.
                    // Values posted in quick succession may be merged into the latest one.
                    _uiState.postValue(it)
                }
        }
    }

    fun init(locationId: String) {
        this.locationId = locationId
        // The location id is stored first because every rebuild reads it.
        listenForPendingScheduleChanges()
    }

    fun onTimeframeSelected(timeframeId: String) {
        viewModelScope.launch {
            try {
                // A success event is posted only if the use case returns without throwing. Any
                // Exception goes to the error stream instead.
                val requestValues = UpdatePendingAppointmentScheduleTimeFrame.RequestValues(locationId, timeframeId)
                updatePendingAppointmentScheduleTimeFrame(requestValues)
                _successEvents.postValue(EventState.SUCCESS)
            } catch (e: Exception) {
                SPNonFatalExceptionLogger.logException(e)
                _errors.postValue(StringResource(R.string.state_change_observer_make))
            }
        }
    }
}
