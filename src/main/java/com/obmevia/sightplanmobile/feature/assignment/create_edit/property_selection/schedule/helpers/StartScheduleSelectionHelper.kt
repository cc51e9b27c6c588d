/*
 * Turns a chosen start schedule group into a concrete start instant and decides what the caller
 * does next. BusinessOpen and BusinessClose are resolved from the office hours. The group the
 * current time falls in is rounded forward by the injected rounder, and any other group starts at
 * its beginning. The result is trimmed to whole minutes and checked against the pending due date
 * when one is scheduled. The caller then gets an error, a finished selection, or a time-picker
 * request that carries the same date.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanlib.model.location.SPLocationOfficeHours
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class StartScheduleSelectionHelper @Inject constructor(
    private val timeZoneConverter: TimeZoneConverter,
    private val openScheduleGroupToDateConverter: SPOpenScheduleGroupToDateConverter,
    private val startDateValidator: StartDateValidator,
    private val dateToScheduleGroupConverter: SPDateToScheduleGroupConverter,
    private val fifteenMinuteScheduleGroupTimeRounder: SPOpenScheduleGroupTimeRounder,
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher
) {

    fun onStartScheduleGroupSelection(
        scheduleGroup: SPOpenScheduleGroup,
        pendingSchedule: PendingSchedule,
        officeHours: SPLocationOfficeHours,
        timeZoneId: String
    ): DateSelectionResult {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)
        // Zeroing seconds and milliseconds puts the start on a whole minute; for example,
        // 09:15:42.318 becomes 09:15:00.000.
        val actualDate = startDateForAdvancedGroup(scheduleGroup, officeHours, timeZone)
            .secondOfMinute().withMinimumValue().millisOfSecond().withMinimumValue()

        // When the due group is Unscheduled, there is no due time to compare against, so any start
        // passes this step.
        if (pendingSchedule.due.group != SPOpenScheduleGroup.Unscheduled) {
            val dueDate = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.due, timeZone)
            // The selection is rejected when the start is not strictly before the due time, which
            // includes equal instants.
            if (!startDateValidator.startDateIsValidForDueDate(
                    actualDate!!,
                    dueDate!!,
                    timeZoneId
                )
            ) {
                // String resource for the invalid start date error
                return DateSelectionResult.Error(R.string.start_schedule_selection_helper_error)
            }
        }

        // Only Now, BusinessOpen and BusinessClose finish here; every other group returns the same
        // SelectedDate wrapped as TimePicker.
        return if (timePickerNotRequired(scheduleGroup)) {
            DateSelectionResult.Success(SelectedDate(scheduleGroup, actualDate.millis))
        } else {
            DateSelectionResult.TimePicker(SelectedDate(scheduleGroup, actualDate.millis))
        }
    }

    /**
     * Business open and close depend on the location's office hours; every other group is resolved
     * from the clock and the zone alone.
     */
    private fun startDateForAdvancedGroup(
        scheduleGroup: SPOpenScheduleGroup,
        officeHours: SPLocationOfficeHours,
        dateTimeZone: DateTimeZone
    ): DateTime {
        return when (scheduleGroup) {
            SPOpenScheduleGroup.BusinessOpen -> openScheduleGroupToDateConverter.dateForBusinessOpenForNow(
                officeHours,
                dateTimeZone
            )
            SPOpenScheduleGroup.BusinessClose -> openScheduleGroupToDateConverter.dateForBusinessCloseForNow(
                officeHours,
                dateTimeZone
            )
            else -> getDateAdjustedForCurrentTime(
                scheduleGroup,
                dateTimeZone
            )
        }
    }

    private fun getDateAdjustedForCurrentTime(
        selectedScheduleGroup: SPOpenScheduleGroup,
        dateTimeZone: DateTimeZone
    ): DateTime {
        // If the selected group is the one the current time falls in, its beginning has already
        // passed, so the current time is rounded forward instead.
        return if (dateToScheduleGroupConverter.groupForNowAdvancedJoda(dateTimeZone) == selectedScheduleGroup) {
            getNext15MinuteIncrementOfTime(selectedScheduleGroup, dateTimeZone)
        } else {
            openScheduleGroupToDateConverter.getDateForBeginningOfNonBusinessScheduleGroup(
                selectedScheduleGroup,
                dateTimeZone
            )
        }
    }

    private fun getNext15MinuteIncrementOfTime(
        selectedScheduleGroup: SPOpenScheduleGroup,
        dateTimeZone: DateTimeZone
    ): DateTime {
        return fifteenMinuteScheduleGroupTimeRounder.roundCurrentStartTimeToNextIncrement(
            selectedScheduleGroup,
            dateTimeZone
        )
    }

    private fun timePickerNotRequired(scheduleGroup: SPOpenScheduleGroup): Boolean {
        return scheduleGroup == SPOpenScheduleGroup.Now || scheduleGroup == SPOpenScheduleGroup.BusinessOpen || scheduleGroup == SPOpenScheduleGroup.BusinessClose
    }
}
