package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.list_item_builders

import app.display.ScheduleGroupResources

import com.obmevia.sightplanlib.db.SyncModelRepository
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroupType
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.SchedulingMode
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.TaskScheduleReminderChoice
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateComparer
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleDisplayValueHelper
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSelectionUIModel
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSubNavListItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.ui_model.ScheduleSubNavType

import javax.inject.Inject

import org.joda.time.DateTime

/**
 * Builds the root rows for the two advanced scheduling modes. DEFAULT mode is rejected, so callers
 * must send that mode to DefaultTaskScheduleRootListItemBuilder instead.
 */
class AdvancedTaskScheduleRootListItemBuilder @Inject constructor(
    openScheduleGroupHelper: ScheduleGroupResources,
    private val dueScheduleListItemBuilder: TaskDueScheduleListItemBuilder,
    private val displayValueHelper: ScheduleDisplayValueHelper,
    private val syncModelRepository: SyncModelRepository,
    private val selectedDateTimeFetcher: SelectedDateTimeFetcher,
    private val dateComparer: DateComparer<DateTime>
) : ScheduleListItemBuilder(openScheduleGroupHelper) {

    /**
     * @param pendingSchedule Collection of [SelectedDate]s that may be a mix of valid and invalid dates (based on whether or
     *   not they've actually been selected by user or not) used for building list item rows
     *   based on the mode set in [PendingSchedule.mode].
     * @param pendingTaskId Id for the task that we are about to create. Used for determining if this task is a sub-task
     *   or not
     *
     * @return Special case list when advanced scheduling is disabled. In this case, we limit
     *   the list to only the scheduling switch, due date row, and an urgent switch row.
     */
    private fun buildListItemsForAdvancedSchedulingDisabled(
        pendingSchedule: PendingSchedule,
        locationId: String,
        pendingTaskId: String?
    ) : List<ScheduleSelectionUIModel> {

        val listItems = mutableListOf<ScheduleSelectionUIModel>()

        // The due rows are built with no task id and isForProject false. This leaves the
        // urgent-row decision to this builder alone, so the due builder cannot add a second urgent
        // row.
        val dueDateList =
            dueScheduleListItemBuilder.buildListItems(pendingSchedule, locationId, null, false)

        val advancedSchedulingSwitchItem =
            buildAdvancedSchedulingSwitchListItem(pendingSchedule)
        // Row order is the mode switch, then the due rows, then the urgent row.
        listItems.add(advancedSchedulingSwitchItem)

        listItems.addAll(dueDateList)

        // Only add the urgent row for parent tasks, not for sub-tasks
        if (pendingTaskId == null || !this.pendingProgressItemIsSubTask(pendingTaskId)) {
            val urgentListItem = buildUrgentSwitchListItem(pendingSchedule)
            listItems.add(urgentListItem)
        }

        return listItems

    }


    /**
     * @param pendingSchedule Collection of [SelectedDate]s that may be a mix of valid and invalid dates (based on whether or
     *   not they've actually been selected by user or not) used for building list item rows
     *   based on the mode set in [PendingSchedule.mode].
     * @param pendingTaskId Id for the task that we are about to create. Used for determining if this task is a sub-task
     *   or not
     *
     * @return List of left nav items when advanced scheduling is enabled (aka the selection screen
     * is showing start date, due date, etc...)
     */
    private fun buildListItemsForAdvancedSchedulingEnabled(
        pendingSchedule: PendingSchedule,
        locationId: String,
        pendingTaskId: String?
    ) : List<ScheduleSelectionUIModel> {

        val listItems = mutableListOf<ScheduleSelectionUIModel>()

        // A missing model, a model that is not an SPLocation, and a null offset all end in the
        // same IllegalStateException. Because of that, its message names the offset even when the
        // location itself was not found.
        val location = this.syncModelRepository.findModelById(locationId) as? SPLocation

        if (location == null || location.timezoneOffset == null) {
            throw IllegalStateException("Time zone offset on location $locationId is null!")
        }

        // This cannot fail after the check above. The !! is still needed because the compiler does
        // not carry the null check over to this property read.
        val displayTimeZoneId = location.timezoneOffset!!

        // start and due may be null for dates the user has not picked yet. The display helper is
        // handed that null as is.
        val start = selectedDateTimeFetcher.getTimeFromSelectedDate(
            pendingSchedule.start,
            displayTimeZoneId
        )

        val due = selectedDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.due, displayTimeZoneId)

        val startDateText = displayValueHelper.getDisplayValueForScheduleSubNavItem(
            pendingSchedule.start.group,
            start,
            valueIsForSelectedTimeListItem = false,
            SPOpenScheduleGroupType.START,
            displayTimeZoneId
        )

        val dueText = displayValueHelper.getDisplayValueForScheduleSubNavItem(
            pendingSchedule.due.group,
            due,
            false,
            SPOpenScheduleGroupType.DUE,
            displayTimeZoneId
        )

        val advancedSchedulingSwitchItem =
            buildAdvancedSchedulingSwitchListItem(pendingSchedule)
        listItems.add(advancedSchedulingSwitchItem)

        // The start date item
        listItems.add(
            buildStartDateListItem(
                pendingSchedule,
                R.string.task_assignment__scheduling_advanced__start,
                startDateText
            )
        )

        // the due date item
        listItems.add(
            buildDueDateListItem(
                pendingSchedule,
                R.string.task_assignment__scheduling_advanced__due,
                dueText
            )
        )

        // Only add the urgent row for parent tasks, not for sub-tasks
        if (pendingTaskId == null || !this.pendingProgressItemIsSubTask(pendingTaskId)) {
            val urgentListItem = buildUrgentSwitchListItem(pendingSchedule)
            listItems.add(urgentListItem)
        }

        // The reminder row comes last and only appears when both dates are set and the due time is
        // not already past.
        if (this.shouldShowReminderRow(pendingSchedule, displayTimeZoneId)) {
            val reminderListItem = this.buildTaskReminderListItem(pendingSchedule)
            listItems.add(reminderListItem)
        }

        return listItems

    }

    /**
     * Only the first reminder drives the row text. With no reminders, or a first reminder of NONE,
     * the text is null and the row still shows.
     */
    private fun buildTaskReminderListItem(pendingSchedule: PendingSchedule) : ScheduleSubNavListItem {

        val reminders = pendingSchedule.allReminders
        val reminder = reminders.firstOrNull()
        val reminderText =
            if (reminder != null && reminder.reminderChoice != TaskScheduleReminderChoice.NONE)
                this.displayValueHelper.getDisplayValueForReminderSubNavItem(reminders[0])
            else null

        return ScheduleSubNavListItem(
            "task-reminder",
            R.string.task_assignment__scheduling_advanced__reminder_task,
            null,
            reminderText,
            ScheduleSubNavType.REMINDER)

    }

    /**
     * An id with no stored model counts as a parent task, which means brand new tasks get the
     * urgent row. A stored model that is not an SPProgressItem makes the cast throw.
     */
    private fun pendingProgressItemIsSubTask(pendingTaskId: String) : Boolean {
        val taskAssignment =
            this.syncModelRepository.findModelById(pendingTaskId) as SPProgressItem?
        return taskAssignment?.isSubtask ?: false
    }

    /**
     * Due validity is checked first because the !! below assumes a valid SelectedDate always
     * yields a time.
     */
    private fun shouldShowReminderRow(pendingSchedule: PendingSchedule, timeZoneID: String) : Boolean {

        // Not valid, don't show reminder row
        if (!pendingSchedule.due.isValid()) {
            return false
        }

        val dueDate = this.selectedDateTimeFetcher.getTimeFromSelectedDate(
            pendingSchedule.due, timeZoneID)!!

        // Start date must be valid and due date must not be in the past in order to show
        // the reminders row
        return (pendingSchedule.start.isValid() &&
                !this.dateComparer.dateIsBeforeNow(dueDate))

    }

 //---------------------------------------------------------------------------------------------
 //region Overrides
 //---------------------------------------------------------------------------------------------


    /**
     * @param pendingSchedule Collection of [SelectedDate]s that may be a mix of valid and invalid dates (based on whether or
     *   not they've actually been selected by user or not) used for building list item rows
     *   based on the mode set in [PendingSchedule.mode].
     * @param pendingTaskId Id for the task that we are about to create. Used for determining if this task is a sub-task
     *   or not.
     * @param isForProject We are creating a task for a project
     *
     * @return List of list items based on the scheduling mode passed in [pendingSchedule].
     *   Includes rows like the schedule mode switch, due date row, start date row, etc...
     */
    override fun buildListItems(
        pendingSchedule: PendingSchedule,
        locationId: String,
        pendingTaskId: String?,
        isForProject: Boolean
    ): List<ScheduleSelectionUIModel> {

        // The when covers every SchedulingMode value, so adding a mode is a compile error here
        // until it is handled. isForProject is ignored in both advanced modes, so project tasks
        // still get the urgent row when they are not sub-tasks.
        return when (pendingSchedule.mode) {
            SchedulingMode.DEFAULT -> {
                throw IllegalStateException("We have somehow ended up attempting to build " +
                        "advanced scheduling list items while in the " +
                        "default scheduling mode!!")
            }
            SchedulingMode.ADVANCED_ENABLED -> {
                this.buildListItemsForAdvancedSchedulingEnabled(pendingSchedule, locationId, pendingTaskId)
            }
            SchedulingMode.ADVANCED_DISABLED -> {
                this.buildListItemsForAdvancedSchedulingDisabled(pendingSchedule, locationId, pendingTaskId)
            }
        }

    }

 //---------------------------------------------------------------------------------------------
 //endregion
 //---------------------------------------------------------------------------------------------

}
