/*
 * Builds the rows for the default (non-advanced) schedule picker: one row per fixed open-schedule
 * group in a set order, then an optional urgent switch. The location is looked up to get its time
 * zone id, and that zone is used only for the custom row's date text. Each row is marked active
 * when its group equals the pending due date's group. The urgent row is left out for top-level
 * project tasks and for tasks the repository reports as sub-tasks.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders

import app.display.ScheduleGroupResources

import com.obmevia.sightplanlib.db.SyncModelRepository
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleDisplayValueHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.SelectionListDateUiText
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel

import javax.inject.Inject

class DefaultTaskScheduleRootListItemBuilder @Inject constructor(
    private val openScheduleHelper: ScheduleGroupResources,
    private val syncModelRepository: SyncModelRepository,
    private val timeZoneConverter: TimeZoneConverter,
    private val displayValueHelper: ScheduleDisplayValueHelper,
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher
) : ScheduleListItemBuilder(openScheduleHelper) {

 //---------------------------------------------------------------------------------------------
 //region Overrides
 //---------------------------------------------------------------------------------------------

    override fun buildListItems(
        pendingSchedule: PendingSchedule,
        locationId: String,
        pendingTaskId: String?,
        isForProject: Boolean
    ) : List<ScheduleSelectionUIModel> {

        val listItems = mutableListOf<ScheduleSelectionUIModel>()

        // Unchecked cast, so a missing model or a model of another type throws here instead of
        // yielding null.
        val location =
            this.syncModelRepository.findModelById(locationId) as SPLocation

        // Throws if the location has no time zone offset; the rest of the method assumes a zone is
        // known.
        val displayTimeZoneId = location.timezoneOffset!!

        val displayTimeZone = this.timeZoneConverter.getDateTimeZoneForId(displayTimeZoneId)

        /*
         * The default, non-advanced date picker has a list of left nav items governed by
         * SPOpenScheduleGroup
         */
        val supportedOpenScheduleGroups =
            listOf(
                SPOpenScheduleGroup.Today,
                SPOpenScheduleGroup.Tomorrow,
                SPOpenScheduleGroup.ThisWeek,
                SPOpenScheduleGroup.NextWeek,
                SPOpenScheduleGroup.ThisMonth,
                SPOpenScheduleGroup.ThisQuarter,
                SPOpenScheduleGroup.ThisYear,
                SPOpenScheduleGroup.Custom
            )

        for (scheduleGroup in supportedOpenScheduleGroups) {

            // The groups in the list are distinct, so at most one row is active; if the due group
            // is not in the list, no row is active.
            val isActive = scheduleGroup == pendingSchedule.due.group

            val listItem = when (scheduleGroup) {

                SPOpenScheduleGroup.Custom -> {

                    // The due date is resolved in the location's zone even when Custom is not the
                    // active group; the active flag and mode then decide what text is shown.
                    val customScheduleDate = this.selectedDateTimeFetcher.getTimeFromSelectedDate(
                        pendingSchedule.due,
                        displayTimeZone
                    )

                    // Custom schedule
                    val customScheduleText =
                        displayValueHelper.getDisplayValueForCustomScheduleSelectionListItem(
                        customScheduleDate, isActive, pendingSchedule.mode)

                        buildCustomScheduleListItem(
                        isActive, customScheduleText, pendingSchedule.mode
                    )

                }
                else -> {
                    // non custom schedule

                    val labelId = openScheduleHelper.getLabelRes(scheduleGroup)
                    // Non-custom rows carry only their group's label resource and no date value.
                    val displayText = SelectionListDateUiText(
                        false,
                        labelId,
                        null,
                        isActive
                    )

                    buildNonCustomScheduleListItem(scheduleGroup, isActive, displayText)

                }

            }

            // Rows are appended in list order, so the screen shows Today first and Custom last.
            listItems.add(listItem)

        }

        // Only add the urgent row for parent tasks
        if (pendingTaskId == null) {

            // Top level tasks for a project don't get the urgent row
            if (isForProject) {
                // A new top-level task for a project returns just the eight group rows.
                return listItems
            }

        } else {
            // We are creating a sub task, and don't want to show urgent row
            val taskAssignment: SPProgressItem?

            taskAssignment =
                    this.syncModelRepository.findModelById(pendingTaskId) as SPProgressItem?

            if (taskAssignment?.isSubtask == true) {
                // Only a found model flagged as a sub-task stops here; a missing model (null)
                // falls through and still gets the urgent row.
                return listItems
            }

        }

        // Reached for new non-project tasks and for existing tasks not flagged as sub-tasks, e.g.
        // pendingTaskId null with isForProject false gives eight group rows plus this one, nine in
        // all.
        val urgentListItem =
            buildUrgentSwitchListItem(pendingSchedule)

        listItems.add(urgentListItem)

        return listItems
    }

 //---------------------------------------------------------------------------------------------
 //endregion
 //---------------------------------------------------------------------------------------------
}
