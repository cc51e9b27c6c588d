/*
 * Declares a single callback for a task row click, whose event may be null.
 */
package com.obmevia.sightplanmobile.feature.assignment.task_list.epoxy

import app.listeners.TaskListItemClickEvent

interface TaskListRowEpoxyModelClickListener {
    fun onRowClick(event: TaskListItemClickEvent?)
}
