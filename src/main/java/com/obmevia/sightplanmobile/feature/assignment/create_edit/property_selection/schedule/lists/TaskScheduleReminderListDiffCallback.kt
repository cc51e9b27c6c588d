package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.lists

import androidx.recyclerview.widget.DiffUtil
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.TaskScheduleReminderListItem

/** Reminder rows are the same row by id; their contents are equal when the data class is. */
class TaskScheduleReminderListDiffCallback : DiffUtil.ItemCallback<TaskScheduleReminderListItem>() {
    override fun areItemsTheSame(oldItem: TaskScheduleReminderListItem, newItem: TaskScheduleReminderListItem) =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: TaskScheduleReminderListItem, newItem: TaskScheduleReminderListItem) =
        oldItem == newItem

    /** The partial bind payload: the new checked state, which the adapter applies alone. */
    override fun getChangePayload(oldItem: TaskScheduleReminderListItem, newItem: TaskScheduleReminderListItem): Any =
        newItem.getIsChecked()
}
