/*
 * Describes one reminder chosen for a schedule: a choice, a reminder type, and an id that defaults
 * to NOT_SET.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models

import android.os.Parcelable
import com.obmevia.sightplanlib.model.task.SPReminderType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectedReminder
    (
    val reminderChoice: TaskScheduleReminderChoice,
    val type: SPReminderType,
    val id: String = NOT_SET
): Parcelable {

    // A reminder is valid only when neither the choice nor the type is UNKNOWN.
    fun isValid() = reminderChoice != TaskScheduleReminderChoice.UNKNOWN && type != SPReminderType.UNKNOWN

    // A reminder whose choice is NONE can still be valid, but it is not displayable.
    fun isDisplayable() = isValid() && reminderChoice != TaskScheduleReminderChoice.NONE

    override fun toString(): String {
        return ("SelectedReminder(reminderChoice=" + reminderChoice + ", type=" + type + ", id="
                 + id + ")")
    }

    companion object {
        /**
         * The placeholder id given to reminders created without an explicit id.
         */
        const val NOT_SET = "not_set"
    }
}
