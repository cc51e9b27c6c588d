/*
 * Turns a reminder choice and a task's due or start time into the moment the reminder should fire
 * by subtracting a fixed offset. For example, TWO_HOURS_BEFORE on a 10:00 due time gives 08:00.
 * ReminderSelectionHelper calls one of these methods and then checks the returned time against
 * now. Both methods throw for choices they do not map, so NONE must be handled before calling, as
 * the helper does with its early return.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice

import javax.inject.Inject

import org.joda.time.DateTime

/**
 *  Returns a date with the correct reminder Time adjustment applied to it
 */
class ReminderTimeFetcher @Inject constructor() {
    /**
     * Maps only the offset choices; AT_TASK_START has no due-side case here and falls to the
     * exception, as NONE does.
     */
    fun getReminderTimeForTimeDue(
        reminderChoice: TaskScheduleReminderChoice,
        dueTime: DateTime
    ) : DateTime {
        return when (reminderChoice) {
            TaskScheduleReminderChoice.FIVE_MINUTES_BEFORE -> dueTime.minusMinutes(5)
            TaskScheduleReminderChoice.FIFTEEN_MINUTES_BEFORE -> dueTime.minusMinutes(15)
            TaskScheduleReminderChoice.THIRTY_MINUTES_BEFORE -> dueTime.minusMinutes(30)
            TaskScheduleReminderChoice.ONE_HOUR_BEFORE -> dueTime.minusHours(1)
            TaskScheduleReminderChoice.TWO_HOURS_BEFORE -> dueTime.minusHours(2)
            // Joda minusHours subtracts elapsed time, while minusDays and minusWeeks keep the
            // local clock time, so across a daylight-saving change one day earlier can be 23 or 25
            // elapsed hours.
            TaskScheduleReminderChoice.TWELVE_HOURS_BEFORE -> dueTime.minusHours(12)
            TaskScheduleReminderChoice.ONE_DAY_BEFORE -> dueTime.minusDays(1)
            TaskScheduleReminderChoice.TWO_DAYS_BEFORE -> dueTime.minusDays(2)
            TaskScheduleReminderChoice.ONE_WEEK_BEFORE -> dueTime.minusWeeks(1)
            else -> {
                throw IllegalStateException("Attempting to get due reminder time for $reminderChoice")
            }
        }
    }

    fun getReminderTimeForTimeStart(
            reminderChoice: TaskScheduleReminderChoice,
            startTime: DateTime
    ) : DateTime {
        return when (reminderChoice) {
            TaskScheduleReminderChoice.FIVE_MINUTES_BEFORE -> startTime.minusMinutes(5)
            TaskScheduleReminderChoice.FIFTEEN_MINUTES_BEFORE -> startTime.minusMinutes(15)
            TaskScheduleReminderChoice.THIRTY_MINUTES_BEFORE -> startTime.minusMinutes(30)
            TaskScheduleReminderChoice.ONE_HOUR_BEFORE -> startTime.minusHours(1)
            TaskScheduleReminderChoice.TWO_HOURS_BEFORE -> startTime.minusHours(2)
            TaskScheduleReminderChoice.TWELVE_HOURS_BEFORE -> startTime.minusHours(12)
            TaskScheduleReminderChoice.ONE_DAY_BEFORE -> startTime.minusDays(1)
            TaskScheduleReminderChoice.TWO_DAYS_BEFORE -> startTime.minusDays(2)
            TaskScheduleReminderChoice.ONE_WEEK_BEFORE -> startTime.minusWeeks(1)
            // AT_TASK_START returns the start time unchanged, and the helper accepts it even when
            // that time has already passed.
            TaskScheduleReminderChoice.AT_TASK_START -> startTime
            else -> {
                throw IllegalStateException("Attempting to get start reminder time for $reminderChoice")
            }
        }
    }
}
