package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPReminderType
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ReminderListPagerAdapterMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedReminder

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import timber.log.Timber

class ReminderSelectionHelper @Inject constructor(
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher,
    private val dateComparer: DateComparer<DateTime>,
    private val reminderTimeFetcher: ReminderTimeFetcher
) {

    /**
     * AT_TASK_START is accepted even when the start is already past. Every other choice is
     * rejected once its computed reminder time is before now.
     */
    private fun reminderTimeIsValid(reminderChoice: TaskScheduleReminderChoice, reminderTime: DateTime) =
            reminderChoice == TaskScheduleReminderChoice.AT_TASK_START || !dateComparer.dateIsBeforeNow(reminderTime)

    fun getReminderListPagerAdapterMode(
        pendingSchedule: PendingSchedule,
        dateTimeZone: DateTimeZone
    ) : ReminderListPagerAdapterMode {
        // The !! throws if the start cannot be turned into a time. The selection methods below
        // return an Error in that case instead of throwing.
        val startTime = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, dateTimeZone)!!
        // DUE_ONLY needs a past or Now start and a valid due. An invalid due always gives BOTH,
        // even when the start has passed.
        return if ((dateComparer.dateIsBeforeNow(startTime) || pendingSchedule.start.group == SPOpenScheduleGroup.Now) &&
                pendingSchedule.due.isValid()) ReminderListPagerAdapterMode.DUE_ONLY
        else ReminderListPagerAdapterMode.BOTH
    }

    // if the reminder is valid, then it returns a result holding the selected reminder
    fun onReminderSelectionForDue(
            dueDateTuple: SelectedDate,
            reminderChoice: TaskScheduleReminderChoice,
            dateTimeZone: DateTimeZone
    ): ReminderSelectionResult {
        // NONE returns before any time lookup. It must never reach ReminderTimeFetcher, whose else
        // branch throws for it.
        if (reminderChoice == TaskScheduleReminderChoice.NONE) {
            // NONE was selected so we can safely remove this when as a reminder
            return ReminderSelectionResult.SuccessAdd(SelectedReminder(reminderChoice, SPReminderType.DUE))
        }

        // For due reminders, AT_TASK_START has no branch in getReminderTimeForTimeDue, so that
        // choice throws IllegalStateException below rather than returning an Error.
        val dueTime = selectedDateTimeFetcher.getTimeFromSelectedDate(dueDateTuple, dateTimeZone)

        // An unresolvable due time gives the generic retry error rather than an exception, so the
        // caller only has to handle the result.
        if (dueTime == null) {
            Timber.e("Due time is somehow null! $dueDateTuple")
            return ReminderSelectionResult.Error(R.string.try_again_error)
        }

        // now that we have a due time for a reminder choice, calculate the actual reminder time,
        // then see if the reminder time is valid (after now) and if so, we can add the reminder at this selected time
        return when (reminderTimeIsValid(
                reminderChoice,
                reminderTimeFetcher.getReminderTimeForTimeDue(reminderChoice, dueTime)
        )) {
            true -> ReminderSelectionResult.SuccessAdd(SelectedReminder(reminderChoice, SPReminderType.DUE))
            false -> {
                Timber.e("Attempting to select a due reminder time that is before now!")
                ReminderSelectionResult.Error(R.string.try_again_error)
            }
        }
    }

    // if the reminder is valid, then it returns a result holding the selected reminder
    fun onReminderSelectionForStart(
            startDateTuple: SelectedDate,
            reminderChoice: TaskScheduleReminderChoice,
            dateTimeZone: DateTimeZone
    ): ReminderSelectionResult {
        // Same early return as the due path, with the START type, so NONE never needs a start
        // time.
        if (reminderChoice == TaskScheduleReminderChoice.NONE) {
            // NONE was selected so we can safely remove this when as a reminder
            return ReminderSelectionResult.SuccessAdd(SelectedReminder(reminderChoice, SPReminderType.START))
        }

        val startTime = selectedDateTimeFetcher.getTimeFromSelectedDate(startDateTuple, dateTimeZone)

        if (startTime == null) {
            Timber.e("Start time is somehow null! $startDateTuple")
            return ReminderSelectionResult.Error(R.string.try_again_error)
        }

        // now that we have a start time for a reminder choice, calculate the actual reminder time,
        // then see if the reminder time is valid (after now) and if so, we can add the reminder at this selected time
        return when (reminderTimeIsValid(
                reminderChoice,
                reminderTimeFetcher.getReminderTimeForTimeStart(reminderChoice, startTime)
        )) {
            true -> ReminderSelectionResult.SuccessAdd(SelectedReminder(reminderChoice, SPReminderType.START))
            false -> {
                Timber.e("Attempting to select a start reminder time that is before now!")
                ReminderSelectionResult.Error(R.string.try_again_error)
            }
        }
    }
}
