/*
 * Decides whether an edited pending schedule needs saving by comparing it with
 * currentPendingSchedule, which must be assigned before either check runs.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule

class PendingScheduleSaveValidator {

    var currentPendingSchedule: PendingSchedule? = null

    /**
     * True only when isUrgent differs while mode, start, due and both reminder lists match. With a
     * null baseline the mode check fails first, so it returns false.
     */
    fun onlyPendingScheduleUrgencyHasChanged(pendingSchedule: PendingSchedule) : Boolean {
        if (pendingSchedule.isUrgent == currentPendingSchedule?.isUrgent) {
            return false
        } else if (pendingSchedule.mode != currentPendingSchedule?.mode) {
            return false
        } else if (pendingSchedule.start != currentPendingSchedule?.start) {
            return false
        } else if (pendingSchedule.due != currentPendingSchedule?.due) {
            return false
        } else if (pendingSchedule.startReminders != currentPendingSchedule?.startReminders) {
            return false
        } else if (pendingSchedule.dueReminders != currentPendingSchedule?.dueReminders) {
            return false
        }

        return true
    }

    /**
     * True when the schedule is not equal to the baseline and both start and due pass isValid.
     */
    fun pendingScheduleHasChanged(pendingSchedule: PendingSchedule) : Boolean {
        if (pendingSchedule == currentPendingSchedule) {
            return false
        } else if (!pendingSchedule.start.isValid()) {
            return false
        } else if (!pendingSchedule.due.isValid()) {
            return false
        }

        return true
    }

}
