/*
 * Decides which confirmation prompt, if any, to show before a new start/due schedule is saved for
 * a project or for a task inside a project. The public entry point loads the item from the sync
 * repository. It branches on whether the item is a project or a subtask, then compares the pending
 * dates with existing dates in the location's time zone. Each branch builds dialog arguments whose
 * start and due labels come from getDisplayNameForScheduleTuple, and wraps them in
 * ScheduleDialogTypeValues. A missing time zone or missing linked data gives Error instead of a
 * dialog.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

import app.display.DateFormats
import app.display.ScheduleGroupResources
import androidx.core.os.LocaleListCompat
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanlib.db.SyncModelRepository
import com.obmevia.sightplanlib.model.task.SPOpenScheduleGroup
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleConfirmationDialog
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleConfirmationDialogType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleDialogTypeValues
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.ScheduleSelectionEvent
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.TimeZoneConverter
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.SelectedDateTimeFetcher
import java.util.Locale
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Determines the [ScheduleDialogTypeValues] to display when saving a new schedule for
 * a task or a project
 */
class ScheduleConfirmationDialogTypeEvaluator @Inject constructor(
    private val syncModelRepository: SyncModelRepository,
    private val timeZoneConverter: TimeZoneConverter,
    private val dateTimeFormatter: DateFormats,
    private val scheduleGroupDisplayHelper: ScheduleGroupResources,
    private val scheduleTimeFetcher: SelectedDateTimeFetcher
) {
    /**
     * Used when at least one incomplete task falls outside the new project dates. The task count
     * here is the project's totalTasks(), not the incomplete count the caller gathered.
     */
    private fun buildConfirmationDialogArgsForAllTasksAndProjectReschedule(
        projectToSchedule: SPProject,
        scheduleToSave: PendingSchedule,
        projectTimeZoneId: DateTimeZone
    ): ScheduleConfirmationDialog.ScheduleConfirmationDialogArgs {
        return ScheduleConfirmationDialog.ScheduleConfirmationDialogArgs(
            dialogType = ScheduleConfirmationDialogType.ALL_TASKS_AND_PROJECT_PROMPT,
            projectName = projectToSchedule.name ?: "",
            projectTasks = projectToSchedule.totalTasks(),
            categoryName = null,
            startDisplayName = getDisplayNameForScheduleTuple(
                scheduleToSave.start,
                projectTimeZoneId
            ),
            dueDisplayName = getDisplayNameForScheduleTuple(scheduleToSave.due, projectTimeZoneId),
            pendingSchedule = scheduleToSave
        )
    }

    /**
     * Used when every incomplete task already fits the new dates. The count shown is the number of
     * incomplete tasks found by getRescheduleTypeForProject.
     */
    private fun buildConfirmationDialogArgsForProjectReschedule(
        project: SPProject,
        schedule: PendingSchedule,
        openTaskCount: Int,
        projectTimeZone: DateTimeZone
    ): ScheduleConfirmationDialog.ScheduleConfirmationDialogArgs {
        return ScheduleConfirmationDialog.ScheduleConfirmationDialogArgs(
            dialogType = ScheduleConfirmationDialogType.PROJECT_OPTIONAL_PROMPT,
            projectName = project.name ?: "",
            projectTasks = openTaskCount,
            categoryName = null,
            startDisplayName = getDisplayNameForScheduleTuple(schedule.start, projectTimeZone),
            dueDisplayName = getDisplayNameForScheduleTuple(schedule.due, projectTimeZone),
            pendingSchedule = schedule
        )
    }

    /**
     * Built for a task whose new dates reach outside its parent project. Unlike the project
     * prompts, it carries a category label and no task count.
     */
    private fun buildConfirmationDialogArgsForTaskAndProject(
        projectTask: SPTask,
        scheduleToSave: PendingSchedule,
        projectTimeZoneId: DateTimeZone
    ): ScheduleConfirmationDialog.ScheduleConfirmationDialogArgs {
        return ScheduleConfirmationDialog.ScheduleConfirmationDialogArgs(
            dialogType = ScheduleConfirmationDialogType.TASK_AND_PROJECT_PROMPT,
            projectName = projectTask.parent?.name ?: "",
            projectTasks = null,
            categoryName = getCategoryNameForTask(projectTask),
            startDisplayName = getDisplayNameForScheduleTuple(
                scheduleToSave.start,
                projectTimeZoneId
            ),
            dueDisplayName = getDisplayNameForScheduleTuple(scheduleToSave.due, projectTimeZoneId),
            pendingSchedule = scheduleToSave
        )
    }

    private fun getCategoryNameForTask(task: SPTask): String {
        // If the task's location has no category tree there is no label at all, so the dialog gets
        // an empty string.
        val taskCategories = task.locationRoot?.categories ?: return ""

        // Display names use the first default locale's language, falling back to English
        return task.subCategoryId?.let {
            // This return leaves getCategoryNameForTask itself, so a task that uses the suggested
            // work type detail never reaches the sub-category lookup.
            if (task.shouldUseSuggestedWorkTypeDetail()) {
                return task.suggestedWorkTypeDetailName ?: ""
            }

            // An unknown sub-category id gives an empty label rather than falling back to the
            // top-level category.
            val subCategory = taskCategories.getSubCategoryWithId(it) ?: return ""
            subCategory.getDisplayNameForCategoryType(
                LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language
            )
        } ?: task.categoryId?.let {
            // Reached only when the task has no sub-category id, or when the sub-category branch
            // produced null.
            taskCategories.getCategoryWithId(it)?.getDisplayNameForCategoryType(
                LocaleListCompat.getDefault()[0]?.language ?: Locale.ENGLISH.language
            )
                ?: ""
        } ?: ""
    }

    private fun getDisplayNameForScheduleTuple(
        tuple: SelectedDate,
        projectTimeZone: DateTimeZone
    ): String {
        // Custom schedules hold a concrete date, so they are resolved in the project's time zone
        // and shown as abbreviated month, day and four-digit year. Every other group is a relative
        // choice and is shown by its string-resource label.
        return if (tuple.group == SPOpenScheduleGroup.Custom) {
            scheduleTimeFetcher.getTimeFromSelectedDate(
                tuple,
                projectTimeZone
            ).let {
                dateTimeFormatter.formatDateTime(
                    DateTime(it),
                    "MMM d, yyyy"
                )
            }
        } else {
            // The group's label is a string resource id, resolved against the application context
            // obtained from AppAccess.
            AppAccess.getAppContext()
                .getString(scheduleGroupDisplayHelper.getLabelRes(tuple.group))
        }
    }

    private fun getRescheduleTypeForProject(
        projectToSchedule: SPProject,
        scheduleToSave: PendingSchedule
    ): ScheduleDialogTypeValues {
        // A project with no task id list cannot be checked, so Error is returned before any dialog
        // is built.
        val subTaskIds = projectToSchedule.tasks ?: return ScheduleDialogTypeValues.Error
        var totalIncompleteTasks = 0
        var tasksAreOutsideProjectDateRange = false
        // Dates are compared in the project location's zone. Without a zone offset the comparison
        // has no meaning, so Error is returned.
        val projectTimeZone = projectToSchedule.locationRoot?.timezoneOffset?.let {
            timeZoneConverter.getDateTimeZoneForId(it)
        } ?: return ScheduleDialogTypeValues.Error

        // Start dates are checked only when the pending schedule has advanced scheduling enabled.
        // Due dates are always checked.
        val hasAdvancedScheduling = scheduleToSave.advancedSchedulingEnabled()

        // Ids that do not resolve to an SPProgressItem are skipped silently. Completed tasks are
        // neither counted nor checked.
        subTaskIds.forEach { taskId ->
            (syncModelRepository.findModelById(taskId) as? SPProgressItem)?.let { task ->

                if (!task.isComplete) {
                    totalIncompleteTasks++

                    if (hasAdvancedScheduling) {
                        // A task without a start date is treated as starting when it was created.
                        val taskStart = task.startDate ?: task.createdAt

                        // A task that starts before the new project start is out of range. For
                        // example, a task starting one day before the pending start gives
                        // compareTo < 0 and sets the flag.
                        if (DateTime(taskStart?.time).withZone(projectTimeZone)
                                .compareTo(
                                    scheduleTimeFetcher.getTimeFromSelectedDate(
                                        scheduleToSave.start,
                                        projectTimeZone
                                    )
                                ) < 0
                        ) {
                            tasksAreOutsideProjectDateRange = true
                        }
                    }

                    // A task due after the new project due date is out of range. For example, a
                    // task due two days past the pending due compares > 0, and one such task is
                    // enough to switch the prompt type.
                    if (DateTime(task.dueDate!!.time).withZone(projectTimeZone)
                            .compareTo(
                                scheduleTimeFetcher.getTimeFromSelectedDate(
                                    scheduleToSave.due,
                                    projectTimeZone
                                )
                            ) > 0
                    ) {
                        tasksAreOutsideProjectDateRange = true
                    }
                }
            }
        }

        // A project reschedule always returns a prompt; only the dialog type and the task count
        // differ between the two branches.
        return if (tasksAreOutsideProjectDateRange) {
            ScheduleDialogTypeValues.Prompt(
                buildConfirmationDialogArgsForAllTasksAndProjectReschedule(
                    projectToSchedule = projectToSchedule,
                    scheduleToSave = scheduleToSave,
                    projectTimeZoneId = projectTimeZone
                )
            )
        } else {
            ScheduleDialogTypeValues.Prompt(
                buildConfirmationDialogArgsForProjectReschedule(
                    projectToSchedule,
                    scheduleToSave,
                    totalIncompleteTasks,
                    projectTimeZone
                )
            )
        }
    }

    private fun getRescheduleTypeForProjectTask(
        projectTask: SPTask,
        scheduleToSave: PendingSchedule
    ): ScheduleDialogTypeValues {
        // Without a parent project there are no bounds to compare against, so Error is returned.
        val parentProject = projectTask.parent ?: return ScheduleDialogTypeValues.Error
        val hasAdvancedScheduling = scheduleToSave.advancedSchedulingEnabled()

        // The zone comes from the task's own location rather than from the parent project.
        val projectTimeZone =
            projectTask.locationRoot?.timezoneOffset?.let {
                timeZoneConverter.getDateTimeZoneForId(
                    it
                )
            }
                ?: return ScheduleDialogTypeValues.Error

        // This mirrors the project check. Here the task is out of range if the project starts
        // after the new task start, using the project's creation time when it has no start date.
        var taskIsOutsideProjectDateRange =
            if (hasAdvancedScheduling) {
                val projectStart = parentProject.startDate ?: parentProject.createdAt

                DateTime(projectStart?.time).withZone(projectTimeZone)
                    .compareTo(
                        scheduleTimeFetcher.getTimeFromSelectedDate(
                            scheduleToSave.start,
                            projectTimeZone
                        )
                    ) > 0
            } else {
                false
            }

        // The task is also out of range when the project is due before the new task due date. For
        // example, a project due on day 10 with a task now due on day 12 compares < 0 and prompts.
        if (DateTime(parentProject.dueDate!!.time).withZone(projectTimeZone).compareTo(
                scheduleTimeFetcher.getTimeFromSelectedDate(
                    scheduleToSave.due,
                    projectTimeZone
                )
            ) < 0
        ) {
            taskIsOutsideProjectDateRange = true
        }
        // A task that fits inside its project's dates is saved without any confirmation.
        return if (taskIsOutsideProjectDateRange) {
            ScheduleDialogTypeValues.Prompt(
                buildConfirmationDialogArgsForTaskAndProject(
                    projectTask,
                    scheduleToSave,
                    projectTimeZone
                )
            )
        } else {
            ScheduleDialogTypeValues.NoPrompt
        }
    }

    fun getScheduleConfirmationDialogType(
        progressItemId: String,
        scheduleEvent: ScheduleSelectionEvent
    ): ScheduleDialogTypeValues {
        // An unknown id, or a model that is not a progress item, throws here rather than returning
        // Error.
        val progressItem =
            syncModelRepository.findModelById(progressItemId) as? SPProgressItem
                ?: throw IllegalStateException("Failed to get SPProgressItem for id: $progressItemId")

        // isProject is checked first, so an item flagged as both is handled as a project. Items
        // that are neither are saved without a prompt.
        return when {
            progressItem.isProject -> {
                getRescheduleTypeForProject(
                    progressItem as SPProject,
                    scheduleEvent.pendingSchedule
                )
            }
            progressItem.isSubtask -> {
                getRescheduleTypeForProjectTask(
                    progressItem as SPTask,
                    scheduleEvent.pendingSchedule
                )
            }
            else -> {
                ScheduleDialogTypeValues.NoPrompt
            }
        }
    }
}
