/*
 * Turns a due-date schedule group picked by the user into a concrete due time and tells the caller
 * what to do next. onDueDateSelection is the only public entry; it branches on SchedulingMode into
 * three handlers, each of which resolves the time zone, gets a date from
 * SPOpenScheduleGroupToDateConverter, trims its seconds and milliseconds, and wraps the epoch
 * millis in a SelectedDate. The two advanced handlers also ask DueDateValidator whether the due
 * date lies strictly after the start date and return an Error with a message resource if not. Only
 * the enabled advanced mode can return TimePicker, and only it uses a future start date as the
 * target day for business open and close.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanlib.model.location.SPLocationOfficeHours
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DueScheduleSelectionHelper @Inject constructor(
        private val timeZoneConverter: TimeZoneConverter,
        private val openScheduleGroupToDateConverter: SPOpenScheduleGroupToDateConverter,
        private val dueDateValidator: DueDateValidator,
        private val dateComparer: DateComparer<DateTime>
) {
    /**
     * Disabled advanced mode always resolves against the present, so the start date plays no part
     * in the date chosen here; it is used only later for validation.
     */
    private fun dueDateForAdvancedDisabledScheduleGroup(
            selectedScheduleGroup: SPOpenScheduleGroup,
            parsedOfficeHours: SPLocationOfficeHours,
            dateTimeZone: DateTimeZone
    ): DateTime {
        return dueDateForAdvancedEnabledScheduleGroupForNow(selectedScheduleGroup, parsedOfficeHours, dateTimeZone)
    }

    private fun dueDateForAdvancedEnabledScheduleGroup(
            selectedScheduleGroup: SPOpenScheduleGroup,
            startDate: DateTime,
            parsedOfficeHours: SPLocationOfficeHours,
            dateTimeZone: DateTimeZone
    ): DateTime {
        // The start date becomes the target day only when the comparer reports it as after now; a
        // start in the past falls back to today's values.
        return if (dateComparer.dateIsAfterNow(startDate)) {
            dueDateForAdvancedEnabledScheduleGroupForFutureStartDate(selectedScheduleGroup, startDate, parsedOfficeHours, dateTimeZone)
        } else {
            dueDateForAdvancedEnabledScheduleGroupForNow(selectedScheduleGroup, parsedOfficeHours, dateTimeZone)
        }
    }

    private fun dueDateForAdvancedEnabledScheduleGroupForFutureStartDate(
            selectedScheduleGroup: SPOpenScheduleGroup,
            startDate: DateTime,
            parsedOfficeHours: SPLocationOfficeHours,
            dateTimeZone: DateTimeZone
    ): DateTime {
        // Only BusinessOpen and BusinessClose use the start date and office hours; every other
        // group goes to the non-business lookup, which takes only the zone.
        val dateForEndOfScheduleGroup = when (selectedScheduleGroup) {
            SPOpenScheduleGroup.BusinessOpen -> openScheduleGroupToDateConverter.dateForBusinessOpenForTargetDate(startDate, parsedOfficeHours, dateTimeZone)
            SPOpenScheduleGroup.BusinessClose -> openScheduleGroupToDateConverter.dateForBusinessCloseForTargetDate(startDate, parsedOfficeHours, dateTimeZone)
            else -> openScheduleGroupToDateConverter.getDateForEndOfNonBusinessScheduleGroup(selectedScheduleGroup, dateTimeZone)
        }
        return dateForEndOfScheduleGroup
    }

    private fun dueDateForAdvancedEnabledScheduleGroupForNow(
            selectedScheduleGroup: SPOpenScheduleGroup,
            parsedOfficeHours: SPLocationOfficeHours,
            dateTimeZone: DateTimeZone
    ): DateTime {
        // Same split as the future-start path, but business open and close are resolved for now
        // rather than for a target date.
        val dateForEndOfScheduleGroup = when (selectedScheduleGroup) {
            SPOpenScheduleGroup.BusinessOpen -> openScheduleGroupToDateConverter.dateForBusinessOpenForNow(parsedOfficeHours, dateTimeZone)
            SPOpenScheduleGroup.BusinessClose -> openScheduleGroupToDateConverter.dateForBusinessCloseForNow(parsedOfficeHours, dateTimeZone)
            else -> openScheduleGroupToDateConverter.getDateForEndOfNonBusinessScheduleGroup(selectedScheduleGroup, dateTimeZone)
        }
        return dateForEndOfScheduleGroup
    }

    private fun handleDueDateSelectionForDefault(selectedScheduleGroup: SPOpenScheduleGroup, timeZoneId: String): DateSelectionResult {
        // Default mode uses the non-business end lookup for whatever group is passed, ignoring
        // office hours and the start date; seconds are then set to 59 and millis to 0, e.g.
        // 17:59:30.400 becomes 17:59:59.000.
        val endDate = openScheduleGroupToDateConverter.getDateForEndOfNonBusinessScheduleGroup(
                        selectedScheduleGroup,
                        timeZoneConverter.getDateTimeZoneForId(timeZoneId)
                )
                .secondOfMinute()
                .withMaximumValue()
                .millisOfSecond()
                .withMinimumValue()
        // Default mode always succeeds; no check against the start date is made.
        return DateSelectionResult.Success(
                SelectedDate(
                        selectedScheduleGroup,
                        endDate.millis
                )
        )
    }

    private fun handleDueDateSelectionForAdvancedEnabled(
            selectedScheduleGroup: SPOpenScheduleGroup,
            parsedOfficeHours: SPLocationOfficeHours,
            startDate: DateTime,
            timeZoneId: String
    ): DateSelectionResult {
        // Here both seconds and millis are set to zero, e.g. 09:00:42.250 becomes 09:00:00.000,
        // unlike the default and disabled paths, which push seconds to 59.
        var dueDate = dueDateForAdvancedEnabledScheduleGroup(selectedScheduleGroup, startDate, parsedOfficeHours, timeZoneConverter.getDateTimeZoneForId(timeZoneId))
                .secondOfMinute()
                .withMinimumValue()
                .millisOfSecond()
                .withMinimumValue()

        // A due date equal to or before the start date yields an Error and no SelectedDate.
        if (!dueDateValidator.dueDateIsValidForStartDate(dueDate, startDate, timeZoneId)) {
            return DateSelectionResult.Error(
                    R.string.assignment_task_schedule_due_date_duration_invalid_message
            )
        }

        // Now, BusinessOpen and BusinessClose already carry a final time and return Success; every
        // other group returns TimePicker holding the same SelectedDate instead.
        return if (timePickerNotRequired(selectedScheduleGroup)) {
            DateSelectionResult.Success(
                    SelectedDate(
                            selectedScheduleGroup,
                            dueDate.millis
                    )
            )
        } else {
            DateSelectionResult.TimePicker(
                    SelectedDate(
                            selectedScheduleGroup,
                            dueDate.millis
                    )
            )
        }
    }

    /**
     * Only the enabled advanced path uses this to choose between Success and TimePicker.
     */
    private fun timePickerNotRequired(selectedScheduleGroup: SPOpenScheduleGroup): Boolean {
        return selectedScheduleGroup == SPOpenScheduleGroup.Now ||
                selectedScheduleGroup == SPOpenScheduleGroup.BusinessOpen ||
                selectedScheduleGroup == SPOpenScheduleGroup.BusinessClose
    }

    private fun handleDueDateSelectionForAdvancedDisabled(
            selectedScheduleGroup: SPOpenScheduleGroup,
            parsedOfficeHours: SPLocationOfficeHours,
            startDate: DateTime,
            timeZoneId: String
    ): DateSelectionResult {
        var dueDate = dueDateForAdvancedDisabledScheduleGroup(selectedScheduleGroup, parsedOfficeHours, timeZoneConverter.getDateTimeZoneForId(timeZoneId))

        // Business open and close dates keep their seconds as the converter returns them; all
        // other groups are moved to :59.000 of their minute.
        if (selectedScheduleGroup != SPOpenScheduleGroup.BusinessOpen &&
                selectedScheduleGroup != SPOpenScheduleGroup.BusinessClose) {
            dueDate = dueDate
                    .secondOfMinute()
                    .withMaximumValue()
                    .millisOfSecond()
                    .withMinimumValue()
        }

        // Validation runs after the snapping, so the compared value is the one that will be
        // stored.
        return if (!dueDateValidator.dueDateIsValidForStartDate(dueDate, startDate, timeZoneId)) {
            DateSelectionResult.Error(
                    R.string.assignment_task_schedule_due_date_duration_invalid_message
            )
        } else {
            DateSelectionResult.Success(
                    SelectedDate(
                            selectedScheduleGroup,
                            dueDate.millis
                    )
            )
        }
    }

    /**
     * The caller supplies office hours and a start date even in DEFAULT mode, where neither is
     * used.
     */
    fun onDueDateSelection(
            scheduleGroup: SPOpenScheduleGroup,
            parsedOfficeHours: SPLocationOfficeHours,
            startDate: DateTime,
            timeZoneId: String,
            schedulingMode: SchedulingMode
    ): DateSelectionResult =
            when (schedulingMode) {
                SchedulingMode.DEFAULT -> handleDueDateSelectionForDefault(scheduleGroup, timeZoneId)
                SchedulingMode.ADVANCED_ENABLED -> handleDueDateSelectionForAdvancedEnabled(scheduleGroup, parsedOfficeHours, startDate, timeZoneId)
                SchedulingMode.ADVANCED_DISABLED -> handleDueDateSelectionForAdvancedDisabled(scheduleGroup, parsedOfficeHours, startDate, timeZoneId)
            }
}
