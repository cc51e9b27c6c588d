/*
 * Keeps the current appointment preference, publishes each change through a StateFlow, and
 * compares it against a separately stored baseline. The property setter must run before the
 * getter, the flow or hasChanged is used, because the lateinit field is unset until then and the
 * lazy flow is seeded from it.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.data

import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.task.dagger.TaskCreationEditScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

/*
Single holder of the current and initial pending appointment preference within the task creation/edit scope.
 */
@TaskCreationEditScope
class PendingAppointmentPreferenceRepository @Inject constructor() {

    private lateinit var currentPendingAppointment: PendingAppointmentPreference
    private var initialPendingAppointment: PendingAppointmentPreference? = null

    private val pendingAppointmentPreferenceUpdates: MutableStateFlow<PendingAppointmentPreference> by lazy {
        MutableStateFlow(currentPendingAppointment)
    }

    var currentPendingAppointmentPreference: PendingAppointmentPreference
        get() {
            return currentPendingAppointment
        }
        set(pendingApptPref) {
            Timber.v("TIMMEH - update - $pendingApptPref")
            currentPendingAppointment = pendingApptPref
            // Runs after the field assignment, so if this call creates the lazy flow it starts
            // from the new value; StateFlow drops a value equal to its current one, so collectors
            // see no repeat.
            pendingAppointmentPreferenceUpdates.value = pendingApptPref
        }

    fun getPendingAppointmentUpdateEvents(): Flow<PendingAppointmentPreference> {
        return pendingAppointmentPreferenceUpdates
    }

    fun hasChanged(): Boolean {
        // Until a baseline is set, this compares against null and returns true; field equality
        // means an edit reverted to the same dates and time frame counts as unchanged.
        return currentPendingAppointment != initialPendingAppointment
    }

    /**
     * Records only the baseline; the current value and the flow are not touched.
     */
    fun setInitialPendingAppointmentPreference(pendingApptPref: PendingAppointmentPreference) {
        initialPendingAppointment = pendingApptPref
    }
}
