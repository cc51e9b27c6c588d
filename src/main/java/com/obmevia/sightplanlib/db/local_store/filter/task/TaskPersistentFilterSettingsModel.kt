/*
 * Holds one saved set of task-list choices (view mode, sort, grouping, status, rating and
 * appointment flags, and selection lists) as a mutable data class typed as a
 * PersistentFilterSettingsModel.
 */
package com.obmevia.sightplanlib.db.local_store.filter.task

import androidx.annotation.Keep
import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel
import com.obmevia.sightplanlib.model.FilterBy
import com.obmevia.sightplanlib.model.task.EntryPermission
import com.obmevia.sightplanlib.model.task.SortingEnums
import com.obmevia.sightplanlib.model.task.Status
import com.obmevia.sightplanlib.model.task.ViewMode

@Keep
data class TaskPersistentFilterSettingsModel(
    var viewMode: ViewMode = ViewMode.LIST,
    var sortMode: SortingEnums.SortMode = SortingEnums.SortMode.SCHEDULE_DESCENDING,
    var labeledGroups: Boolean = true,
    var groupMode: SortingEnums.Grouping,
    var completionStatus: Status = Status.OPEN,
    var residentRatingGood: Boolean = false,
    var residentRatingBad: Boolean = false,
    var residentRatingNone: Boolean = false,
    var assigneesDocumentIds: List<String>,
    var assigneeTeamDocumentIds: Map<String, Set<String>>,
    var reportersDocumentIds: List<String>,
    var includeResidentReported: Boolean = false,
    var workspaces: List<String>,
    var categories: List<String>,
    var subcategories: List<String>,
    var places: List<String>,
    var tagsFilterBy: FilterBy = FilterBy.ANY_OF_THESE_TAGS,
    var tags: List<String>,
    var selectedStatusIds: List<String>,
    var entryPermissions: List<EntryPermission>,
    var appointmentYes: Boolean = false,
    var appointmentNo: Boolean = false,
) : PersistentFilterSettingsModel
