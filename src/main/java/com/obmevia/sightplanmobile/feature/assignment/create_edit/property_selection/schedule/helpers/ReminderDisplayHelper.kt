/*
 * Maps reminders to string resource ids for display. Both entry points, one for a SelectedReminder
 * and one for a stored SPReminder, route by reminder type to separate start and due wording
 * tables. An UNKNOWN type, a missing field or an unmatched choice gives R.string.null_string.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import androidx.annotation.StringRes
import com.obmevia.sightplanlib.model.task.SPReminder
import com.obmevia.sightplanlib.model.task.SPReminderType
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice.*
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedReminder
import javax.inject.Inject

class ReminderDisplayHelper @Inject constructor(private val reminderTransformer: SPReminderTransformer) {

    /**
     * Uses the choice and type the reminder already holds, so no transformer call is needed.
     */
    @StringRes
    fun displayStringForSelectedReminder(reminder: SelectedReminder) : Int {
        return when(reminder.type) {
            SPReminderType.START -> displayStringResForStart(reminder.reminderChoice)
            SPReminderType.DUE -> displayStringResForDue(reminder.reminderChoice)
            // Unknown reminders appended to the due list by the transformer keep type UNKNOWN, so
            // they still display as null_string.
            SPReminderType.UNKNOWN -> R.string.null_string
        }
    }

    /**
     * A null tag or type returns null_string before any deserializing. Otherwise both strings are
     * deserialized and routed like a SelectedReminder.
     */
    @StringRes
    fun displayStringResForSPReminder(reminder: SPReminder) : Int {
        val tag = reminder.tag ?: return R.string.null_string

        val type = reminder.type ?: return R.string.null_string

        val choice = reminderTransformer.deserializeReminderChoice(tag)

        val reminderType = reminderTransformer.deserializeReminderType(type)

        return when(reminderType) {
            SPReminderType.START -> displayStringResForStart(choice)
            SPReminderType.DUE -> displayStringResForDue(choice)
            SPReminderType.UNKNOWN -> R.string.null_string
        }
    }

    /**
     * Start wording covers NONE, AT_TASK_START and lead times from five minutes to one week. Any
     * other choice falls through to null_string.
     */
    @StringRes
    private fun displayStringResForStart(reminderChoice: TaskScheduleReminderChoice) : Int {
        return when(reminderChoice) {
            NONE -> R.string.none
            AT_TASK_START -> R.string.at_start_of_task
            FIVE_MINUTES_BEFORE -> R.string.five_minutes_before_start
            FIFTEEN_MINUTES_BEFORE -> R.string.fifteen_minutes_before_start
            THIRTY_MINUTES_BEFORE -> R.string.thirty_minutes_before_start
            ONE_HOUR_BEFORE -> R.string.one_hour_before_start
            TWO_HOURS_BEFORE -> R.string.two_hours_before_start
            TWELVE_HOURS_BEFORE -> R.string.twelve_hours_before_start
            ONE_DAY_BEFORE -> R.string.one_day_before_start
            TWO_DAYS_BEFORE -> R.string.two_days_before_start
            ONE_WEEK_BEFORE -> R.string.one_week_before_start
            else -> R.string.null_string
        }
    }

    /**
     * Mirrors the start table, except that AT_TASK_START throws IllegalStateException instead of
     * returning a string. A due reminder must therefore never carry that choice, or display fails
     * with an exception rather than null_string.
     */
    @StringRes
    private fun displayStringResForDue(reminderChoice: TaskScheduleReminderChoice) : Int {
        return when(reminderChoice) {
            NONE -> R.string.none
            AT_TASK_START -> throw IllegalStateException("For some reason, \"at task start\" was set as a DUE reminder choice. Aborting.")
            FIVE_MINUTES_BEFORE -> R.string.five_minutes_before_due
            FIFTEEN_MINUTES_BEFORE -> R.string.fifteen_minutes_before_due
            THIRTY_MINUTES_BEFORE -> R.string.thirty_minutes_before_due
            ONE_HOUR_BEFORE -> R.string.one_hour_before_due
            TWO_HOURS_BEFORE -> R.string.two_hours_before_due
            TWELVE_HOURS_BEFORE -> R.string.twelve_hours_before_due
            ONE_DAY_BEFORE -> R.string.one_day_before_due
            TWO_DAYS_BEFORE -> R.string.two_days_before_due
            ONE_WEEK_BEFORE -> R.string.one_week_before_due
            else -> R.string.null_string
        }
    }
}
