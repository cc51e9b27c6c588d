/*
 * Final schedule check. It resolves both the start and the due moment in the given zone. It throws
 * ScheduleValidationException unless the comparer reports the start as before the due, and on
 * success it returns the schedule unchanged.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import javax.inject.Inject
import org.joda.time.DateTime

internal class TaskStartBeforeDueScheduleSaveValidator @Inject constructor(
    private val timeZoneConverter: TimeZoneConverter,
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher,
    private val dateComparer: DateComparer<DateTime>,
) {

    @Throws(ScheduleValidationException::class)
    fun validateStartDateIsBeforeDueDate(pendingSchedule: PendingSchedule,
                                         timeZoneId: String): PendingSchedule{
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        // The !! assertions rely on the due and start validators having already rejected
        // unscheduled dates. Called on its own with an unscheduled date, this method throws
        // NullPointerException rather than ScheduleValidationException.
        val scheduledStartDateTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, timeZone)!!
        val scheduledDueDateTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.due, timeZone)!!

        if(!dateComparer.dateIsBefore(scheduledStartDateTime, scheduledDueDateTime))
            throw ScheduleValidationException("Start Date is not before due date! Pending Schedule: $pendingSchedule")

        return pendingSchedule
    }

}
