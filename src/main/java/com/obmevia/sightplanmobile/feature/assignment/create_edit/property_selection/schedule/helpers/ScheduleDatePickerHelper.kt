package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import app.datepicker.DatePickerArgs
import app.datepicker.DatePickerMode
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.DatePickerResponseValues
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.ScheduleVerificationResult
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeComparator
import org.joda.time.DateTimeZone
import timber.log.Timber

/**
 * Builds date picker arguments for start and due dates and validates picked dates. Every notion of
 * "now" uses the clock in the supplied zone.
 */
class ScheduleDatePickerHelper @Inject constructor(
        private val fifteenMinuteScheduleGroupTimeRounder: SPOpenScheduleGroupTimeRounder,
        private val timeProvider: TimeProvider,
        private val selectedDateTimeFetcher: SelectedDateTimeFetcher
) {

    /**
     * Compares calendar days only, so a pick on a boundary day passes regardless of its time.
     */
    private val dateOnlyComparator = DateTimeComparator.getDateOnlyInstance()

    /**
     * With advanced mode disabled there are no range checks and no time picker. The picked day is
     * accepted directly.
     */
    private fun verifyDueDateForAdvancedDisabled(dateReturnedFromPicker: DateTime): ScheduleVerificationResult {
        // Set the time to the end of the day, so the date is considered due for the entire day.
        val adjustedTimeToEndOfDay = dateReturnedFromPicker
                .millisOfDay().withMaximumValue()
                .millisOfSecond().withMinimumValue()
        // The result is 23:59:59.000 on the picked day: millis-of-day is set to its maximum, then
        // the milliseconds are cleared.
        return ScheduleVerificationResult.Success(SelectedDate(SPOpenScheduleGroup.Custom,
                                                               adjustedTimeToEndOfDay.millis))
    }

    private fun verifyDueDateForAdvancedEnabled(dateReturnedFromPicker: DateTime,
                                                startDate: DateTime):
            ScheduleVerificationResult {
        // Because only days are compared, a pick on exactly one year after the start date is still
        // accepted.
        val maxDate = startDate.plusYears(1)
        // Selected due date can't be before the start date.
        if (dateOnlyComparator.compare(dateReturnedFromPicker, startDate) < 0) {
            Timber.e("Selected due date $dateReturnedFromPicker is less than start date: $startDate")
            return ScheduleVerificationResult.Error(R.string.schedule_date_picker_helper_error)
        }
        // Selected due date can't be greater than 1 year from the start date.
        if (dateOnlyComparator.compare(dateReturnedFromPicker, maxDate) > 0) {
            Timber.e("Selected due date $dateReturnedFromPicker is greater than max date: $maxDate")
            return ScheduleVerificationResult.Error(R.string.state_change_observer_make)
        }

        // All validation is good, show time picker, specifying that current defaulted time in the
        // picker should be the selected date.
        val startDateTimeZone = startDate.zone
        // The default time for the time picker is the picked day rounded to the next increment,
        // using the start date's zone.
        val roundedTimeForStartPicker =
                fifteenMinuteScheduleGroupTimeRounder.roundCustomTimeToNextIncrement(
                        dateReturnedFromPicker, startDateTimeZone)

        return ScheduleVerificationResult.TimePicker(SelectedDate(SPOpenScheduleGroup.Custom,
                                                                  roundedTimeForStartPicker.millis))
    }

    /**
     * Passes the start date as both of the first two time values and start plus one year as the
     * third. With no start selected, the current time stands in.
     */
    fun datePickerArgsForDueDateCreation(pendingSchedule: PendingSchedule,
                                         dateTimeZone: DateTimeZone): DatePickerArgs {
        val currentTime = timeProvider.getCurrentDateTimeInTimeZone(dateTimeZone)
        val startDate: DateTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start,
                                                                                 dateTimeZone)
                ?: currentTime
        return DatePickerArgs(DatePickerMode.END, startDate.millis, startDate.millis, startDate.plusYears(1).millis, null)
    }

    /**
     * Unlike the creation variant, the first time value is the current time rather than the start
     * date.
     */
    fun datePickerArgsForDueDateEdit(pendingSchedule: PendingSchedule,
                                     dateTimeZone: DateTimeZone): DatePickerArgs {
        val currentTime = timeProvider.getCurrentDateTimeInTimeZone(dateTimeZone)
        val startDate: DateTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start,
                                                                                 dateTimeZone)
                ?: currentTime
        return DatePickerArgs(DatePickerMode.END, currentTime.millis, startDate.millis, startDate.plusYears(1).millis, null)
    }

    /**
     * Passes the current time as both of the first two time values. The third is the selected due
     * date, or one year from now if there is none.
     */
    fun datePickerArgsForStartDateCreation(pendingSchedule: PendingSchedule,
                                           dateTimeZone: DateTimeZone): DatePickerArgs {
        val currentTime = timeProvider.getCurrentDateTimeInTimeZone(dateTimeZone)
        val dueDate: DateTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.due,
                                                                               dateTimeZone)
                ?: currentTime.plusYears(1)
        return DatePickerArgs(DatePickerMode.START, currentTime.millis, currentTime.millis, dueDate.millis, null)
    }

    /**
     * Passes the start date, then createdAtDate, then the due date. A missing start falls back to
     * now, and a missing due date falls back to now plus one year.
     */
    fun datePickerArgsForStartDateEdit(createdAtDate: DateTime, pendingSchedule: PendingSchedule, dateTimeZone: DateTimeZone): DatePickerArgs {
        val currentTime = timeProvider.getCurrentDateTimeInTimeZone(dateTimeZone)
        val startDate: DateTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, dateTimeZone)
                ?: currentTime
        val dueDate: DateTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.due, dateTimeZone)
                ?: currentTime.plusYears(1)
        return DatePickerArgs(DatePickerMode.START, startDate.millis, createdAtDate.millis, dueDate.millis, null)
    }

    fun verifyDatePickerSelectionForDue(responseValues: DatePickerResponseValues,
                                        dateTimeZone: DateTimeZone,
                                        startDate: DateTime,
                                        mode: SchedulingMode):
            ScheduleVerificationResult {
        // The picked date keeps the current time of day and zone; only year, month and day are
        // replaced. An impossible day for the month makes withDate throw.
        val currentTime = timeProvider.getCurrentDateTimeInTimeZone(dateTimeZone)
        // Picker starts counting months at 0, while the actual calendar returned uses 1, so add 1
        // when selecting a month.
        val dateReturnedFromPicker = currentTime.withDate(responseValues.year,
                                                          responseValues.month + 1,
                                                          responseValues.dayOfMonth)

        // Only advanced mode checks the picked day against the start date.
        return if (mode == SchedulingMode.ADVANCED_ENABLED) {
            verifyDueDateForAdvancedEnabled(dateReturnedFromPicker, startDate)
        } else {
            verifyDueDateForAdvancedDisabled(dateReturnedFromPicker)
        }
    }

    /**
     * Modes other than Task_Create and Task_Edit skip all range checks. In Task_Edit,
     * createdAtDate must be non-null or a NullPointerException is thrown, and a null dueDate
     * removes the upper bound.
     */
    fun verifyDatePickerSelectionForStart(dateTimeZone: DateTimeZone, responseValues: DatePickerResponseValues, dueDate: DateTime?,
                                          createdAtDate: DateTime?, mode: AssignmentOpenMode): ScheduleVerificationResult {
        val currentTime = timeProvider.getCurrentDateTimeInTimeZone(dateTimeZone)
        // Picker starts counting months at 0, while the actual calendar returned
        // uses 1, so add 1 when selecting a month.
        val dateReturnedFromPicker = currentTime.withDate(responseValues.year, responseValues.month + 1, responseValues.dayOfMonth)

        // Selected start date cannot be earlier than the current time if creating a task, cannot
        // be earlier than the created at date if editing a task
        if (mode == AssignmentOpenMode.Task_Create) {
            if (dateOnlyComparator.compare(dateReturnedFromPicker, currentTime) < 0) {
                Timber.e("Selected start date $dateReturnedFromPicker is before today: $currentTime")
                return ScheduleVerificationResult.Error(R.string.schedule_date_picker_helper_error_2)
            }

            // The due date caps the range when present; otherwise the cap is one year from now.
            val maxDate = dueDate ?: currentTime.plusYears(1)
            // Selected start date cannot be after the due date, or more than one year away from the
            // current time if there is no due date.
            if (dateOnlyComparator.compare(dateReturnedFromPicker, maxDate) > 0) {
                Timber.e("Selected start date $dateReturnedFromPicker is greater than max date: $maxDate")
                return ScheduleVerificationResult.Error(R.string.state_change_observer_make)
            }
        } else if (mode == AssignmentOpenMode.Task_Edit) {
            // If editing then the start time cannot be less than the created at date for the task.

            if (dateOnlyComparator.compare(dateReturnedFromPicker, createdAtDate!!) < 0) {
                Timber.e("Selected start date $dateReturnedFromPicker is less than min date: $createdAtDate")
                return ScheduleVerificationResult.Error(R.string.state_change_observer_make)
            }

            // If the selected start date is greater than the due date, then error with a message telling the user the start
            // date should be set to before the due date.

            if (dueDate != null && dateOnlyComparator.compare(dateReturnedFromPicker, dueDate) > 0) {
                Timber.e("Selected start date $dateReturnedFromPicker is greater than due date: $dueDate")
                return ScheduleVerificationResult.Error(R.string.start_schedule_selection_helper_error)
            }
        }

        // All validation is good, show time picker, specifying that current defaulted time in
        // the picker should be the selected date.
        val currentDateTimeZone = currentTime.zone
        // currentTime's zone is dateTimeZone, so rounding happens in the zone the caller supplied.
        val roundedTimeForStartPicker =
                fifteenMinuteScheduleGroupTimeRounder.roundCustomTimeToNextIncrement(
                        dateReturnedFromPicker,
                        currentDateTimeZone)

        return ScheduleVerificationResult.TimePicker(SelectedDate(SPOpenScheduleGroup.Custom,
                                                                  roundedTimeForStartPicker.millis))
    }

}
