package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.AssignmentOpenMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.ScheduleVerificationResult

import javax.inject.Inject

import org.joda.time.DateTime

//-------------------------------------------
// Helper to provide isolated access to the transformative methods used by the business logic prior to changing time/date on a timepicker change event.
//-------------------------------------------
internal class ScheduleTimePickerHelper @Inject constructor(
    private val startDateValidator: StartDateValidator,
    private val timeZoneConverter: TimeZoneConverter,
    private val scheduleGroupToDateConverter: SPOpenScheduleGroupToDateConverter,
    private val dateToScheduleGroupConverter: SPDateToScheduleGroupConverter,
    private val dueDateValidator: DueDateValidator,
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher
)
{
    //---------------------------
    // helper methods for computing the new group for the schedule model on update

    private fun getScheduleGroupForTimeChangeAdvancedDue(selectedTimePickerTime: DateTime, currentSetTime: SelectedDate, timeZoneId: String): SPOpenScheduleGroup
    {
        // The zone object feeds the fetcher; the group converter takes the raw id instead.
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)

        // Fetch the time represented by the enclosing selectedDate value on the pending schedule model.
        val existingTimePropertyTime = selectedDateTimeFetcher.getTimeFromSelectedDate(currentSetTime, timeZone)
        val originalGroup = currentSetTime.group

        // If we have not selected a new time on the picker, we can just pass back the existing selection.
        // Joda's isEqual returns true when both represent the same instant.
        if (existingTimePropertyTime != null && selectedTimePickerTime.isEqual(existingTimePropertyTime))
        {
            // A pick at the same instant keeps the original group,
            // even if expressed in another zone.
            return originalGroup
        }
        else
        {
            // We have a new time that no longer matches the original time.
            // May be a standard timepicker group selection. If not, update to the custom group.
            val computedAdvancedGroup = dateToScheduleGroupConverter.groupForAdvancedDateJoda(selectedTimePickerTime, timeZoneId)

            // Allowable group values for due selection within advanced scheduling mode (and not including the custom variant)
            when (computedAdvancedGroup)
            {
                // Due keeps any of these groups, a wider set than start allows; anything else, Now
                // included, falls through to Custom.
                SPOpenScheduleGroup.ThisMorning,
                SPOpenScheduleGroup.ThisAfternoon,
                SPOpenScheduleGroup.ThisEvening,
                SPOpenScheduleGroup.Tomorrow,
                SPOpenScheduleGroup.NextWeek,
                SPOpenScheduleGroup.ThisWeek,
                SPOpenScheduleGroup.ThisMonth,
                SPOpenScheduleGroup.ThisQuarter,
                SPOpenScheduleGroup.ThisYear
                    -> return computedAdvancedGroup
                else -> {}
            }

            // Didn't match a normally-held group - return the custom group instead.
            return SPOpenScheduleGroup.Custom
        }
    }

    /**
     * Same flow as the due variant; only the set of groups kept as-is differs.
     */
    private fun getScheduleGroupForTimeChangeAdvancedStart(selectedTimePickerTime: DateTime, currentSetTime: SelectedDate, timeZoneId: String): SPOpenScheduleGroup
    {
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)

        // Fetch the time represented by the enclosing selectedDate value on the pending schedule model.
        val existingTimePropertyTime = selectedDateTimeFetcher.getTimeFromSelectedDate(currentSetTime, timeZone)
        val originalGroup = currentSetTime.group

        // If we have not selected a new time on the picker, we can just pass back the existing selection.
        // Joda's isEqual returns true when both represent the same instant.
        if (existingTimePropertyTime != null && selectedTimePickerTime.isEqual(existingTimePropertyTime))
        {
            return originalGroup
        }
        else
        {
            // We have a new time that no longer matches the original time.
            // May be a standard timepicker group selection. If not, update to the custom group.
            val computedAdvancedGroup = dateToScheduleGroupConverter.groupForAdvancedDateJoda(selectedTimePickerTime, timeZoneId)

            // Allowable group values for start selection within advanced scheduling mode (and not including the custom variant)
            when (computedAdvancedGroup)
            {
                // Start keeps Now and near-term groups only; ThisWeek and longer ranges become
                // Custom here.
                SPOpenScheduleGroup.Now,
                SPOpenScheduleGroup.ThisMorning,
                SPOpenScheduleGroup.ThisAfternoon,
                SPOpenScheduleGroup.ThisEvening,
                SPOpenScheduleGroup.Tomorrow,
                SPOpenScheduleGroup.NextWeek
                    -> return computedAdvancedGroup
                else -> {}
            }

            // Didn't match a normally-held group for the start property - return the custom group instead.
            return SPOpenScheduleGroup.Custom
        }
    }

    //---------------------------
    // small helper method to simplify refs to the start date from a PendingSchedule model

    private fun getStartTimeFromPendingSchedule(pendingSchedule : PendingSchedule, timeZoneId: String) : DateTime
    {
        // Precondition: start must resolve to a time, otherwise the !! throws
        // NullPointerException.
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)

        // Fetch the time represented by the enclosing selectedDate value on the pending schedule model.
        return selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, timeZone)!!
    }

    //---------------------------
    // Method used for verifying a timepicker selection for the due property - due cannot be before start date.
    // Uses PendingSchedule model for pre-touched data.
    //---------------------------
    fun verifyTimePickerSelectionForDue(dueDateToValidate: DateTime, timeZoneId: String, pendingScheduleToCommit: PendingSchedule): ScheduleVerificationResult
    {
        // The resolved zone is used only for the Now lookup below.
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)

        // Start time to compare against.
        val selectedStartTime =
            // Special case. "Now" is looked up at the time of the call.
            if (pendingScheduleToCommit.start.group == SPOpenScheduleGroup.Now)
                // Now is read at call time rather than from the stored start, so due is compared
                // against the current instant.
                scheduleGroupToDateConverter.dateForNow(timeZone)
            else
                getStartTimeFromPendingSchedule(pendingScheduleToCommit, timeZoneId)

        // Verify that the new value on the due timepicker is valid - due date is not before start date.
        if (!dueDateValidator.dueDateIsValidForStartDate(dueDateToValidate, selectedStartTime, timeZoneId))
        {
            // String resource id of the validation error.
            return ScheduleVerificationResult.Error(R.string.schedule_time_picker_helper_error)
        }
        else
        {
            // The updated due time value is valid.
            // Determine the new group for the selected time.
            val computedGroup = getScheduleGroupForTimeChangeAdvancedDue(dueDateToValidate, pendingScheduleToCommit.due, timeZoneId)

            // The group is computed against the previous due selection, while the stored millis
            // are those of the picked time.
            return ScheduleVerificationResult.Success(SelectedDate(computedGroup, dueDateToValidate.millis))
        }
    }

    //---------------------------
    // Method used for verifying a timepicker selection for the start property - start must be valid for the due date, and start cannot be before now (when in Task Create mode).
    // Uses PendingSchedule model for pre-touched data.
    //---------------------------
    fun verifyTimePickerSelectionForStart(startDateToValidate : DateTime, timeZoneId: String, mode: AssignmentOpenMode, pendingScheduleToCommit: PendingSchedule): ScheduleVerificationResult
    {
        // The before-now check runs first and only in Task_Create mode, so its error wins over a
        // due conflict; other modes accept a past start. The zone is needed only to fetch the
        // existing due time.
        val timeZone = timeZoneConverter.getDateTimeZoneForId(timeZoneId)

        // Task Create mode specific check: start must not be before now.
        if (mode == AssignmentOpenMode.Task_Create && startDateValidator.startDateIsBeforeNow(startDateToValidate, timeZoneId))
        {
            // String resource id of the validation error.
            return ScheduleVerificationResult.Error(R.string.schedule_time_picker_helper_error_3)
        }
        else
        {
            // Now check against due property.
            // If the existing due time value is Unscheduled, we don't need to check further as the start date may be set free of concern for due.

            if (pendingScheduleToCommit.due.group != SPOpenScheduleGroup.Unscheduled)
            {
                // Any due group other than Unscheduled must resolve to a time here; a null throws
                // NullPointerException.
                val existingDueTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingScheduleToCommit.due, timeZone)!!
                if (!startDateValidator.startDateIsValidForDueDate(startDateToValidate, existingDueTime, timeZoneId))
                {
                    // String resource id of the validation error.
                    return ScheduleVerificationResult.Error(R.string.schedule_time_picker_helper_error_2)
                }
            }

            // The updated start date is valid relative to due and now.
            // Determine the new group for the selected time.
            val computedGroup = getScheduleGroupForTimeChangeAdvancedStart(startDateToValidate, pendingScheduleToCommit.start, timeZoneId)

            // The group is computed against the previous start selection; a same-instant pick
            // keeps that selection's group.
            return ScheduleVerificationResult.Success(SelectedDate(computedGroup, startDateToValidate.millis))

        }
    }
}
