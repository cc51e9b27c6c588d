/*
 * Runs the three schedule checks in a fixed order, and each check receives the schedule returned
 * by the one before it. The due date is checked first, then the start date, which may be replaced
 * by the current moment, and last the start-before-due check. The order matters because the last
 * check compares the start that the start step may have moved to now. Any failure surfaces as
 * ScheduleValidationException.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import javax.inject.Inject

class TaskScheduleSaveValidator @Inject internal constructor(
    private val startScheduleValidator: TaskStartScheduleSaveValidator,
    private val dueScheduleValidator: TaskDueScheduleSaveValidator,
    private val startBeforeDueScheduleValidator: TaskStartBeforeDueScheduleSaveValidator
) {
    @Throws(ScheduleValidationException::class)
    fun validateSchedule(pendingSchedule: PendingSchedule,
                         timeZoneId: String,
                         mode: AssignmentOpenMode): PendingSchedule{
        val validDueSchedule = dueScheduleValidator.validateDueDate(pendingSchedule, timeZoneId, mode)
        val validStartDueSchedule = startScheduleValidator.validateAndSetStartDateIfNeeded(validDueSchedule, timeZoneId, mode)
        return startBeforeDueScheduleValidator.validateStartDateIsBeforeDueDate(validStartDueSchedule, timeZoneId)
    }
}
