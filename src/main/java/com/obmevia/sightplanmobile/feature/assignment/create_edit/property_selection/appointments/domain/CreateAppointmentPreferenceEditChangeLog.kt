/*
 * Builds, without saving, a change-log entry recording that a task's appointment preference was
 * edited, with the old and new preference maps under the keys oldValue and newValue. The entry is
 * tied to the progress item, its locationRoot and the user returned by GetCurrentUser. Callers
 * must save it themselves, as DeleteAppointmentPreferenceFromTask does.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.appointments.domain

import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.assets.usecase.BaseRequestArgUseCase
import javax.inject.Inject

private const val CHANGE_LOG_TYPE = "task-appt-edited"

class CreateAppointmentPreferenceEditChangeLog @Inject constructor(
    private val getCurrentUser: GetCurrentUser
) : BaseRequestArgUseCase<CreateAppointmentPreferenceEditChangeLog.RequestValues, SPChangeLogEntry> {

    /**
     * Either map may be null; DeleteAppointmentPreferenceFromTask, for example, passes null as
     * newValue when the preference is removed.
     */
    data class RequestValues(
        val progressItem: SPProgressItem,
        val oldValue: Map<*, *>?,
        val newValue: Map<*, *>?
    )

    override operator fun invoke(requestValues: RequestValues): SPChangeLogEntry {
        val changeEventData = mapOf(
            Pair("oldValue", requestValues.oldValue),
            Pair("newValue", requestValues.newValue)
        )
        return SPChangeLogEntry(
            CHANGE_LOG_TYPE,
            requestValues.progressItem,
            getCurrentUser(),
            requestValues.progressItem.locationRoot,
            changeEventData,
            null,
            false
        )
    }
}
