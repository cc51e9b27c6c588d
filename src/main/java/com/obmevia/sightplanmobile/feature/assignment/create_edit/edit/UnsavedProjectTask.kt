/*
 * Bundles a project task with its change-log entry as one immutable value that has generated
 * equality and copy.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.task.SPTask

data class UnsavedProjectTask(
    val projectTask: SPTask,
    val changeLog: SPChangeLogEntry
)
