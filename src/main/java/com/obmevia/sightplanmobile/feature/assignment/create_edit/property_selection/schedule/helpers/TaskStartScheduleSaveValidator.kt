/*
 * Checks the start date before a task is saved and moves it to the current moment when needed. A
 * start with no resolvable time throws ScheduleValidationException. The start is replaced with
 * now, under the Now group, when its group is already Now or when a new task's start lies in the
 * past. Otherwise the schedule is returned untouched. TaskScheduleSaveValidator runs this after
 * the due check and before the start-before-due check.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import javax.inject.Inject
import org.joda.time.DateTime

internal class TaskStartScheduleSaveValidator @Inject constructor(
    private val timeZoneConverter: TimeZoneConverter,
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher,
    private val timeProvider: TimeProvider,
    private val dateComparer: DateComparer<DateTime>
) {

    @Throws(ScheduleValidationException::class)
    fun validateAndSetStartDateIfNeeded(pendingSchedule: PendingSchedule,
                                        timeZoneId: String,
                                        mode: AssignmentOpenMode): PendingSchedule{
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        val scheduledStartDateTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, timeZone)

        //If start is null, it can only be because we're trying to save a task with an unscheduled start date.
        if(scheduledStartDateTime == null)
            throw ScheduleValidationException("Start group is set to unscheduled on a task save! Pending Schedule: $pendingSchedule")


        val startNow = (pendingSchedule.start.group == SPOpenScheduleGroup.Now)
        val startIsBeforeCurrentTime = dateComparer.dateIsBeforeNow(scheduledStartDateTime)
        // Edit mode keeps a past start as chosen, while create mode pulls it forward to now. For
        // example, creating at 10:00 with a 09:00 start gives a Now start at 10:00. Editing with
        // the same values returns the schedule unchanged. A Now start is always refreshed to the
        // present, whatever time it held before.
        val europeanStart = startNow ||
                            (startIsBeforeCurrentTime && mode == AssignmentOpenMode.Task_Create)

        if(!europeanStart){
            return pendingSchedule
        }

        // The group is set to Now even when the user had picked a dated group whose time had
        // passed. Only the millis are kept, so the zone affects how the moment is computed, not
        // the stored instant.
        val newStartDateTime = timeProvider.getCurrentDateTimeInTimeZone(timeZone)
        val newStart = SelectedDate(
            SPOpenScheduleGroup.Now,
            newStartDateTime.millis
        )

        return pendingSchedule.copy(start = newStart)
    }
}
