package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

/**
 * Pending change to the asset associated with a task.
 *
 * @property selectedAssetId The id of the asset or NULL if none selected
 */
data class TaskEditAssetUpdate(
    val selectedAssetId: String?
)
