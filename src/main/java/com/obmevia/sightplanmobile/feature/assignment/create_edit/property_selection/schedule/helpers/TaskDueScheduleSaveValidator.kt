/*
 * Checks a pending schedule's due date before a task is saved and returns a copy whose due time is
 * resolved to epoch milliseconds. It turns the zone id into a DateTimeZone and asks the fetcher
 * for the due moment in that zone. It rejects a due date with no time and rejects a past due date
 * only when a task is being created. Any rejection is a ScheduleValidationException.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import javax.inject.Inject
import org.joda.time.DateTime

internal class TaskDueScheduleSaveValidator @Inject constructor(
    private val timeZoneConverter: TimeZoneConverter,
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher,
    private val dateComparer: DateComparer<DateTime>,
) {
    @Throws(ScheduleValidationException::class)
    fun validateDueDate(pendingSchedule: PendingSchedule,
                        timeZoneId: String,
                        mode: AssignmentOpenMode): PendingSchedule {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val scheduledDueDateTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.due, timeZone)

        //If due is null, it can only be because we're trying to save a task with an unscheduled due date.
        if(scheduledDueDateTime == null)
            throw ScheduleValidationException("Due group is set to unscheduled on a task save! Pending Schedule: $pendingSchedule")

        // True when the comparer reports the due moment as earlier than now; despite its name this
        // is a flag, not a time value.
        val currentTime = dateComparer.dateIsBeforeNow(scheduledDueDateTime)

        // Only Task_Create rejects a past due date, so editing an existing task may keep a due
        // date that has already passed.
        if(currentTime && mode == AssignmentOpenMode.Task_Create)
            throw ScheduleValidationException("Due date has passed! Schedule is invalid! Pending Schedule: $pendingSchedule")

        // Keeps the chosen due group and stores the resolved moment, so later steps and the saved
        // schedule share one concrete instant.
        val dueDate = SelectedDate(
            pendingSchedule.due.group,
            scheduledDueDateTime.millis
        )

        return pendingSchedule.copy(due = dueDate)
    }
}
