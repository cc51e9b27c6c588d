/*
 * Lets the list controller tell header items from task rows.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy

interface TaskListItemInfo {
    fun isHeader(): Boolean
}
