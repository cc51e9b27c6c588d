/*
 * Holds a project template as a Parcelable record of mostly nullable fields, with string keys for
 * its stored fields and one helper that gathers its place placeholders. The three resolved
 * placeholder fields have defaults, are not covered by the keys, and sit beside the ID fields that
 * reference them.
 */
package com.obmevia.sightplanlib.model.project

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProjectTemplate(
    var id: String?,
    var assignedTo: String?,
    var place: String?,
    var isEmergency: Boolean?,
    var createdBy: String?,
    var tasks: List<String>?,
    var name: String?,
    var workspace: String?,
    var category: String?,
    var objectiveText: String?,
    var placeTypeIds: List<String>?,
    var placePlaceHolderId: String?,
    var taskPlacePlaceHoldersIds: List<String>?,
    var assignToPlaceHoldersIds: List<String>?,
    var projectPlacePlaceholder: Placeholder? = null,
    var tasksPlacePlaceholders: List<Placeholder> = emptyList(),
    var assignToPlaceholders: List<Placeholder> = emptyList(),
    var includeResidents: Boolean?,
    var projectAssignToPlaceHolderId: String?
) : Parcelable {
    /**
     * Each key spells its property's name exactly, including the capital H in the placeholder ID
     * names.
     */
    companion object {
        const val ID = "id"
        const val ASSIGNED_TO = "assignedTo"
        const val PLACE = "place"
        const val IS_EMERGENCY = "isEmergency"
        const val CREATED_BY = "createdBy"
        const val TASKS = "tasks"
        const val NAME = "name"
        const val WORKSPACE = "workspace"
        const val CATEGORY = "category"
        const val OBJECTIVE_TEXT = "objectiveText"
        const val PLACE_TYPE_IDS = "placeTypeIds"
        const val PLACE_PLACEHOLDER_ID = "placePlaceHolderId"
        const val ASSIGN_TO_PLACEHOLDERS_IDS = "assignToPlaceHoldersIds"
        const val TASK_PLACE_PLACEHOLDERS_IDS = "taskPlacePlaceHoldersIds"
        const val PROJECT_ASSIGN_TO_PLACEHOLDER_ID = "projectAssignToPlaceHolderId"
        const val INCLUDE_RESIDENTS = "includeResidents"
    }

    // The project's own place placeholder only counts when no fixed place is set
    fun getAllPlacePlaceholders(): List<Placeholder>{
        if (place == null && projectPlacePlaceholder != null) {
            // The `!!` is needed because a mutable property cannot be smart-cast; with two task
            // placeholders, the result has three, the project's last.
            return tasksPlacePlaceholders + projectPlacePlaceholder!!
        }
        // This returns the stored list itself, which is empty by default.
        return tasksPlacePlaceholders
    }
}
