/*
 * Builds new pending schedules from an existing one. Each method replaces a single field (start
 * date, due date or urgency) through copy and keeps the other fields as they were, so callers must
 * use the returned value.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate

/**
 * Holds no state, so one instance can serve any number of schedules.
 */
class PendingScheduleModifier {

    fun updateStartDate(
        startDateTuple: SelectedDate,
        pendingSchedule: PendingSchedule
        ) : PendingSchedule {

        return pendingSchedule.copy(start = startDateTuple)

    }

    fun updateDueDate(
        dueDateTuple: SelectedDate,
        pendingSchedule: PendingSchedule
    ) : PendingSchedule {
        return pendingSchedule.copy(due = dueDateTuple)
    }

    fun updateUrgency(
        isUrgent: Boolean,
        pendingSchedule: PendingSchedule
    ) : PendingSchedule {
        return pendingSchedule.copy(isUrgent = isUrgent)
    }


}
