/*
 * Applies a PendingSchedule to a project or task by writing new start and due dates, the
 * advanced-scheduling flag and, on some paths, urgency onto the models in place.
 * rescheduleProgressItem picks a path from the ScheduleEventType. The project-wide path loads each
 * task by id through SyncModelRepository, and the task-and-project path can also move the parent
 * project's dates. Every path resolves the location's timezone, turns the selected start and due
 * into DateTime values, and captures the old dates before changing anything. The touched models
 * and the change log entries for real differences are returned in ModelChangeReturnValues instead
 * of being saved here.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers

import app.media2.AppDate

import com.obmevia.sightplanlib.db.SyncModelRepository
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ScheduleEventType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.values.ModelChangeReturnValues

import javax.inject.Inject

import org.joda.time.DateTime

/**
 * Collaborators: the timezone converter turns a location offset id into a zone, the fetcher turns
 * the pending schedule's selected dates into DateTime values, the repository resolves task ids,
 * and the change log creator builds entries.
 */
class SPProgressItemRescheduleHelper @Inject constructor(
    private val timeZoneConverter: TimeZoneConverter,
    private val advancedScheduleHelper: AdvancedOpenScheduleGroupHelper,
    private val syncModelRepository: SyncModelRepository,
    private val rescheduleChangeLogCreator: RescheduleChangeLogCreator,
    private val scheduleDateTimeFetcher: SelectedDateTimeFetcher
) {

    /**
     * Yields at most one entry, and none when the dates are equal. Joda DateTime equality also
     * compares chronology and zone, so the same instant held in two different zones counts as a
     * change. Once the dates differ, both must be non-null because both are asserted with !!.
     */
    private fun createChangeLogForDueChange(
        progressItem: SPProgressItem,
        oldDueDate: DateTime?,
        newDueDate: DateTime?
    ): List<SPChangeLogEntry> {
        return if (oldDueDate != newDueDate) {
            listOf(
                rescheduleChangeLogCreator.changeLogForDueDateUpdate(
                    progressItem,
                    oldDueDate!!,
                    newDueDate!!
                )
            )
        } else {
            listOf()
        }
    }

    /**
     * Logs a start change only for items that use advanced scheduling. The old start may be null,
     * for example when an item gets its first start date, but the new start must be non-null.
     */
    private fun createChangeLogForStartChange(
        progressItem: SPProgressItem,
        oldStartDate: DateTime?,
        newStartDate: DateTime?
    ): List<SPChangeLogEntry> {
        return if (oldStartDate != newStartDate && progressItem.usesAdvancedScheduling()) {
            listOf(
                rescheduleChangeLogCreator.changeLogForStartDateUpdate(
                    progressItem = progressItem,
                    oldStartDate = oldStartDate,
                    newStartDate = newStartDate!!
                )
            )
        } else {
            listOf()
        }
    }

    /**
     * Reschedules every incomplete task of the project to the project's new window, then updates
     * the project itself and its urgency.
     */
    private fun rescheduleProjectAndAllProjectTasks(
        pendingSchedule: PendingSchedule,
        project: SPProject
    ): ModelChangeReturnValues {
        val advancedSchedulingEnabled = pendingSchedule.advancedSchedulingEnabled()

        // A missing location or offset throws IllegalStateException with this message before
        // anything is changed.
        val timezone =
            checkNotNull(project.locationRoot?.timezoneOffset) { "Project Task: ${project.docId()} has a location with a null timezone offset!" }
        val zone = timeZoneConverter.getDateTimeZoneForId(timezone)

        // The fetcher returns nullable values, which are forced non-null later only on the
        // branches that use them.
        val newProjectStartDate =
            scheduleDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, zone)
        val newProjectDueDate =
            scheduleDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.due, zone)

        val tasksToSave = mutableListOf<SPProgressItem>()
        val changeLogsToSave = mutableListOf<SPChangeLogEntry>()

        // Only a null task list throws. An empty list leaves no tasks to change, so the result
        // holds just the project.
        val projectTasks =
            checkNotNull(
                project.tasks,
                { "Tasks array is empty for project: ${project.docId()}" }
            )

        for (modelId in projectTasks) {
            // Ids that don't resolve to an SPTask are skipped without error.
            val projectTask =
                syncModelRepository.findModelById(modelId) as? SPTask ?: continue

            // Completed tasks keep their dates and are left out of the returned models.
            if (projectTask.isComplete) {
                continue
            }
            // The old dates are captured before any change so the change logs can compare them.
            // Old and new task dates are both built in the default zone, so their comparison is
            // consistent.
            val old = projectTask.startDate?.let { DateTime(it) }
            val oldDueDate = DateTime(projectTask.dueDate)

            // When the schedule enables advanced scheduling, the task takes the full start and due
            // window and is flagged as advanced.
            if (advancedSchedulingEnabled) {
                projectTask.startDate = AppDate(newProjectStartDate!!.millis)
                projectTask.dueDate = AppDate(newProjectDueDate!!.millis)
                projectTask.taskAdvancedSchedulingFlag = true
            } else if (advancedScheduleHelper.advancedSchedulingEnabledForTask(projectTask)) {
                projectTask.dueDate = AppDate(newProjectDueDate!!.millis)
                if (newProjectDueDate.millis < old!!.millis) {
                    projectTask.startDate = projectTask.createdAt
                }
            } else {
                // Without advanced scheduling, only the due date carries meaning, and the start is
                // pinned to createdAt.
                projectTask.dueDate = AppDate(newProjectDueDate!!.millis)
                projectTask.startDate = projectTask.createdAt
            }

            changeLogsToSave.addAll(
                createChangeLogForStartChange(
                    projectTask,
                    old,
                    DateTime(projectTask.startDate)
                )
            )
            changeLogsToSave.addAll(
                createChangeLogForDueChange(
                    projectTask,
                    oldDueDate,
                    DateTime(projectTask.dueDate)
                )
            )

            tasksToSave += projectTask
        }
        // The project's old dates are taken in the location zone, matching the zoned values from
        // the fetcher.
        val oldStart = project.startDate?.let { DateTime(it).withZone(zone) }
        val oldDue = DateTime(project.dueDate).withZone(zone)
        project.taskAdvancedSchedulingFlag = pendingSchedule.advancedSchedulingEnabled()
        project.startDate = AppDate(newProjectStartDate!!.millis)
        project.dueDate = AppDate(newProjectDueDate!!.millis)

        changeLogsToSave.addAll(
            createChangeLogForStartChange(
                project,
                oldStart,
                newProjectStartDate
            )
        )
        changeLogsToSave.addAll(
            createChangeLogForDueChange(
                project,
                oldDue,
                newProjectDueDate
            )
        )

        // setUrgency changes the project directly, so only its change logs are kept here.
        changeLogsToSave.addAll(setUrgency(project, pendingSchedule.isUrgent).changelogs)

        // The project is appended after its tasks.
        tasksToSave += project
        return ModelChangeReturnValues(models = tasksToSave, changelogs = changeLogsToSave)
    }

    /**
     * Moves only the project, and none of its tasks are loaded or changed.
     */
    private fun rescheduleProjectOnly(
        pendingSchedule: PendingSchedule,
        project: SPProject
    ): ModelChangeReturnValues {
        return singleProgressItemReschedule(pendingSchedule, project)
    }

    /**
     * Reschedules one task and adjusts its parent project, which is the checkNotNull parent, to
     * fit. Urgency is not applied on this path.
     */
    private fun rescheduleTaskAndProject(
        pendingSchedule: PendingSchedule,
        projectTask: SPTask
    ): ModelChangeReturnValues {
        val advancedSchedulingEnabled = pendingSchedule.advancedSchedulingEnabled()
        val project = checkNotNull(projectTask.parent) { "Failed to reschedule task and project for project task: ${projectTask.docId()} w/ pending schedule: $pendingSchedule" }
        val mainSchedulingGroupHasAdvancedSchedulingEnabled =
            advancedScheduleHelper.advancedSchedulingEnabledForTask(project)

        val timezone =
            checkNotNull(projectTask.locationRoot?.timezoneOffset) { "Project Task: ${projectTask.docId()} has a location with a null timezone offset!" }
        val zone = timeZoneConverter.getDateTimeZoneForId(timezone)
        val oldTaskStart = projectTask.startDate?.let { DateTime(it).withZone(zone) }
        val oldTaskDue = DateTime(projectTask.dueDate).withZone(zone)
        val oldProjectStart = project.startDate?.let { DateTime(it).withZone(zone) }
        // The project's due date is required here.
        val oldProjectDue = DateTime(project.dueDate!!.time).withZone(zone)

        val newTaskStart =
            scheduleDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, zone)!!
        val newTaskDue =
            scheduleDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.due, zone)!!

        val changeLogsToSave = mutableListOf<SPChangeLogEntry>()

        if (advancedSchedulingEnabled) {
            if (mainSchedulingGroupHasAdvancedSchedulingEnabled) {
                // An advanced project is only widened: its start moves earlier and its due moves
                // later. For example, a project running from the 5th to the 20th with a task set
                // from the 3rd to the 25th becomes the 3rd to the 25th, while a task from the 7th
                // to the 15th leaves the project unchanged. This branch requires the project to
                // have a start date.
                if (newTaskStart < oldProjectStart!!) {
                    project.startDate = AppDate(newTaskStart.millis)
                }
                if (newTaskDue > oldProjectDue) {
                    project.dueDate = AppDate(newTaskDue.millis)
                }
            } else {
                // A non-advanced project always takes the task's due date. Its start is reset to
                // createdAt when it is missing or later than the new due.
                project.dueDate = AppDate(newTaskDue.millis)
                if (oldProjectStart == null || oldProjectStart > newTaskDue) {
                    project.startDate = project.createdAt
                }
            }

            projectTask.startDate = AppDate(newTaskStart.millis)
            projectTask.dueDate = AppDate(newTaskDue.millis)
        } else {
            if (mainSchedulingGroupHasAdvancedSchedulingEnabled) {
                project.dueDate = AppDate(newTaskDue.millis)
                // This branch requires the project to have a start date. For example, an old
                // project start on the 12th with a new due on the 9th resets the start to
                // createdAt.
                if (oldProjectStart!! > newTaskDue) {
                    project.startDate = project.createdAt
                }
            } else {
                project.dueDate = AppDate(newTaskDue.millis)
            }
            projectTask.dueDate = AppDate(newTaskDue.millis)
        }
        projectTask.taskAdvancedSchedulingFlag = pendingSchedule.advancedSchedulingEnabled()

        // The new values are read back from the models and placed in the same zone as the old
        // ones, so unchanged dates compare equal.
        changeLogsToSave.addAll(
            createChangeLogForStartChange(
                progressItem = projectTask,
                oldStartDate = oldTaskStart,
                newStartDate = DateTime(projectTask.startDate).withZone(zone)
            )
        )
        changeLogsToSave.addAll(
            createChangeLogForDueChange(
                progressItem = projectTask,
                oldDueDate = oldTaskDue,
                newDueDate = DateTime(projectTask.dueDate).withZone(zone)
            )
        )

        changeLogsToSave.addAll(
            createChangeLogForStartChange(
                progressItem = project,
                oldStartDate = oldProjectStart,
                newStartDate = DateTime(project.startDate).withZone(zone)
            )
        )
        changeLogsToSave.addAll(
            createChangeLogForDueChange(
                progressItem = project,
                oldDueDate = oldProjectDue,
                newDueDate = DateTime(project.dueDate).withZone(zone)
            )
        )


        // The parent project is returned first, followed by the task.
        return ModelChangeReturnValues(models = listOf(project, projectTask), changelogs = changeLogsToSave)
    }

    private fun rescheduleTaskOnly(
        pendingSchedule: PendingSchedule,
        task: SPTask
    ): ModelChangeReturnValues {
        return singleProgressItemReschedule(pendingSchedule, task)
    }

    /**
     * Shared by the project-only and task-only paths. Start and due are overwritten
     * unconditionally, and both selected dates must resolve to non-null values.
     */
    private fun singleProgressItemReschedule(
        pendingSchedule: PendingSchedule,
        progressItem: SPProgressItem
    ): ModelChangeReturnValues {
        val timezone =
            checkNotNull(progressItem.locationRoot?.timezoneOffset) { "Failed to reschedule ${progressItem.type}: ${progressItem.docId()} with $pendingSchedule" }
        val changeLogsToCreate = mutableListOf<SPChangeLogEntry>()
        val zone = timeZoneConverter.getDateTimeZoneForId(timezone)
        val oldStartDate = progressItem.startDate?.let { DateTime(it).withZone(zone) }
        val oldDueDate = DateTime(progressItem.dueDate).withZone(zone)

        val newStartDate =
            scheduleDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.start, zone)!!
        val newDueDate =
            scheduleDateTimeFetcher.getTimeFromSelectedDate(pendingSchedule.due, zone)!!

        // The flag is set before the change logs are built.
        progressItem.taskAdvancedSchedulingFlag = pendingSchedule.advancedSchedulingEnabled()
        progressItem.startDate = AppDate(newStartDate.millis)
        progressItem.dueDate = AppDate(newDueDate.millis)

        changeLogsToCreate.addAll(
            createChangeLogForStartChange(
                progressItem = progressItem,
                oldStartDate = oldStartDate,
                newStartDate = newStartDate
            )
        )

        changeLogsToCreate.addAll(
            createChangeLogForDueChange(
                progressItem = progressItem,
                oldDueDate = oldDueDate,
                newDueDate = newDueDate
            )
        )

        // Urgency is applied on this path, and only its change logs are taken.
        changeLogsToCreate.addAll(setUrgency(progressItem, pendingSchedule.isUrgent).changelogs)

        return ModelChangeReturnValues(
            models = listOf(progressItem),
            changelogs = changeLogsToCreate
        )
    }

    /**
     * Public entry point. A progressItem whose type doesn't match the event, such as an SPTask
     * passed with PROJECT, throws ClassCastException, and any other event type throws
     * IllegalStateException.
     */
    fun rescheduleProgressItem(
        pendingSchedule: PendingSchedule,
        progressItem: SPProgressItem,
        scheduleEventType: ScheduleEventType
    ): ModelChangeReturnValues {
        return when (scheduleEventType) {
            ScheduleEventType.ALL_TASKS_AND_PROJECT -> rescheduleProjectAndAllProjectTasks(
                pendingSchedule = pendingSchedule,
                project = progressItem as SPProject
            )

            ScheduleEventType.TASK_AND_PROJECT -> rescheduleTaskAndProject(
                pendingSchedule = pendingSchedule,
                projectTask = progressItem as SPTask
            )

            ScheduleEventType.PROJECT -> rescheduleProjectOnly(
                pendingSchedule = pendingSchedule,
                project = progressItem as SPProject
            )

            ScheduleEventType.TASK -> rescheduleTaskOnly(
                pendingSchedule = pendingSchedule,
                task = progressItem as SPTask
            )

            else -> error("Invalid reschedule state for save!!")
        }
    }

    /**
     * A null isEmergency counts as false. So null with newUrgency false changes nothing and logs
     * nothing, while null with true sets the flag and logs an enable entry. The item is returned
     * either way, with zero or one change log.
     */
    fun setUrgency(
        progressItem: SPProgressItem,
        newUrgency: Boolean
    ): ModelChangeReturnValues {
        val shouldUpdate = (progressItem.isEmergency ?: false) != newUrgency
        if (!shouldUpdate) {
            return ModelChangeReturnValues(models = listOf(progressItem), changelogs = emptyList())
        }
        val urgentUpdated = newUrgency
        progressItem.isEmergency = urgentUpdated
        val changelogToSave = if (urgentUpdated) {
            rescheduleChangeLogCreator.changeLogForUrgencyEnabled(progressItem)
        } else {
            rescheduleChangeLogCreator.changeLogForUrgencyDisabled(progressItem)
        }

        return ModelChangeReturnValues(
            models = listOf(progressItem),
            changelogs = listOf(changelogToSave)
        )
    }

}
