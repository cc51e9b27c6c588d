/*
 * Holds one schedule while it is being edited: a mode, the start and due dates, an urgency flag
 * and two mutable reminder lists. It is parcelable, so it can be passed between Android
 * components.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models

import android.os.Parcelable
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import kotlinx.parcelize.Parcelize

@Parcelize
data class PendingSchedule(
    val mode: SchedulingMode,
    val start: SelectedDate,
    val due: SelectedDate,
    val isUrgent: Boolean,
    val startReminders: MutableList<SelectedReminder>,
    val dueReminders: MutableList<SelectedReminder>
): Parcelable {

    /**
     * Builds a new list on every read, with the start reminders first and then the due reminders.
     * Changes to the returned list do not reach either stored list.
     */
    val allReminders: List<SelectedReminder>
        get() = ArrayList<SelectedReminder>()
            .apply {
                addAll(startReminders)
                addAll(dueReminders)
            }

    fun advancedSchedulingEnabled() = mode == SchedulingMode.ADVANCED_ENABLED

}
