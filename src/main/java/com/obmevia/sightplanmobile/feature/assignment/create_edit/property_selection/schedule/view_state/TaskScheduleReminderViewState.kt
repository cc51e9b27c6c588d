/*
 * Holds the reminder list items as one data-class value, so two states with equal item lists
 * compare equal.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.view_state

import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.TaskScheduleReminderListItem

data class TaskScheduleReminderViewState(val items: List<TaskScheduleReminderListItem>)
