/*
 * Confirmation dialog for applying a pending schedule, which picks one of three prompts, or an
 * error prompt, from the dialogType carried in its Parcelable arguments. Results are not returned
 * through callbacks: every button and a cancel post a ScheduleConfirmationDialogEvent on the
 * default EventBus, carrying an event type and, where available, the PendingSchedule. The message
 * text of each prompt depends on advancedSchedulingEnabled(); when it is true the start display
 * name is added to the formatted string. Callers must build the dialog through newInstance so the
 * arguments land under the key that onCreateDialog reads.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.enums.ScheduleEventType
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.models.PendingSchedule
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus

class ScheduleConfirmationDialog : DialogFragment() {

    companion object {

        /**
         * The args go under the "bundleArgs" key, the same key onCreateDialog reads; keeping them
         * in the fragment's arguments lets the dialog rebuild itself after the fragment is
         * recreated.
         */
        fun newInstance(args: ScheduleConfirmationDialogArgs): ScheduleConfirmationDialog {
            val dialog = ScheduleConfirmationDialog()
            dialog.arguments = bundleOf("bundleArgs" to args)

            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle = this.arguments
        // This is null when the fragment has no arguments or nothing is stored under the key,
        // which drops through to the error dialog below.
        val bundleArgs = bundle?.getParcelable<ScheduleConfirmationDialogArgs?>("bundleArgs")
        bundleArgs?.let {
            // Each prompt branch returns from onCreateDialog inside let; any
            // ScheduleConfirmationDialogType value not listed gets the error dialog.
            return when (bundleArgs.dialogType) {
                ScheduleConfirmationDialogType.ALL_TASKS_AND_PROJECT_PROMPT -> allTasksAndProjectDialog(bundleArgs)
                ScheduleConfirmationDialogType.TASK_AND_PROJECT_PROMPT -> taskAndProjectDialog(bundleArgs)
                ScheduleConfirmationDialogType.PROJECT_OPTIONAL_PROMPT -> projectDialog(bundleArgs)
                else -> errorDialog()
            }
        }

        // Missing arguments fall back to the error dialog
        return errorDialog()
    }

    /**
     * Runs on back press or an outside touch, not on button clicks, and posts CANCEL with a null
     * schedule, while the negative buttons below pass the schedule, so subscribers must accept
     * both.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        EventBus.getDefault().post(
            ScheduleConfirmationDialogEvent(ScheduleEventType.CANCEL, null)
        )
    }

    /**
     * The positive button posts ALL_TASKS_AND_PROJECT and the negative button posts CANCEL, both
     * carrying the pending schedule; the ContextThemeWrapper applies the shared dialog style, as
     * in every builder here.
     */
    private fun allTasksAndProjectDialog(dialogArgs: ScheduleConfirmationDialogArgs): Dialog {
        val builder = AlertDialog.Builder(
            ContextThemeWrapper(
                requireContext(),
                R.style.RapidCaptureClickListenerContextThemeWrapper
            )
        )
        return builder
            .setTitle(getString(R.string.schedule_confirmation_dialog_set_title_4))
            .setMessage(messageForAllTasksAndProject(dialogArgs))
            .setPositiveButton(
                getString(R.string.schedule_confirmation_dialog_11)
            ) { _, _ ->
                EventBus.getDefault().post(
                    ScheduleConfirmationDialogEvent(
                        ScheduleEventType.ALL_TASKS_AND_PROJECT,
                        dialogArgs.pendingSchedule
                    )
                )
            }
            .setNegativeButton(
                getString(R.string.schedule_confirmation_dialog_10)
            ) { _, _ ->
                EventBus.getDefault().post(
                    ScheduleConfirmationDialogEvent(ScheduleEventType.CANCEL, dialogArgs.pendingSchedule)
                )
            }
            .create()
    }

    /**
     * Unlike the other prompts, neither button cancels: positive posts ALL_TASKS_AND_PROJECT and
     * negative posts PROJECT, so only backing out of this dialog produces CANCEL.
     */
    private fun projectDialog(dialogArgs: ScheduleConfirmationDialogArgs): Dialog {
        val builder = AlertDialog.Builder(
            ContextThemeWrapper(
                requireContext(),
                R.style.RapidCaptureClickListenerContextThemeWrapper
            )
        )
        return builder
            .setTitle(getString(R.string.schedule_confirmation_dialog_set_title_3))
            .setMessage(messageForProjectDialog(dialogArgs))
            .setPositiveButton(
                getString(R.string.schedule_confirmation_dialog_5)
            ) { _, _ ->
                EventBus.getDefault().post(
                    ScheduleConfirmationDialogEvent(ScheduleEventType.ALL_TASKS_AND_PROJECT, dialogArgs.pendingSchedule)
                )
            }
            .setNegativeButton(
                getString(R.string.schedule_confirmation_dialog_4)
            ) { _, _ ->
                EventBus.getDefault().post(
                    ScheduleConfirmationDialogEvent(ScheduleEventType.PROJECT, dialogArgs.pendingSchedule)
                )
            }
            .create()
    }

    /**
     * The positive button posts TASK_AND_PROJECT and the negative button posts CANCEL, both with
     * the pending schedule.
     */
    private fun taskAndProjectDialog(dialogArgs: ScheduleConfirmationDialogArgs): Dialog {
        val builder = AlertDialog.Builder(
            ContextThemeWrapper(
                requireContext(),
                R.style.RapidCaptureClickListenerContextThemeWrapper
            )
        )
        return builder
            .setTitle(getString(R.string.schedule_confirmation_dialog_set_title_2))
            .setMessage(messageForTaskAndProjectDialog(dialogArgs))
            .setPositiveButton(
                getString(R.string.schedule_confirmation_dialog_9)
            ) { _, _ ->
                EventBus.getDefault().post(
                    ScheduleConfirmationDialogEvent(ScheduleEventType.TASK_AND_PROJECT, dialogArgs.pendingSchedule)
                )
            }
            .setNegativeButton(
                getString(R.string.schedule_confirmation_dialog_6)
            ) { _, _ ->
                EventBus.getDefault().post(
                    ScheduleConfirmationDialogEvent(ScheduleEventType.CANCEL, dialogArgs.pendingSchedule)
                )
            }
            .create()
    }

    /**
     * Has a single button that posts ERROR with a null schedule, because this dialog is also shown
     * when no arguments could be read.
     */
    private fun errorDialog(): Dialog {
        val builder = AlertDialog.Builder(
            ContextThemeWrapper(
                requireContext(),
                R.style.RapidCaptureClickListenerContextThemeWrapper
            )
        )
        return builder
            .setTitle(R.string.schedule_confirmation_dialog_set_title)
            .setMessage(R.string.schedule_confirmation_dialog_set_message)
            .setPositiveButton(
                R.string.schedule_confirmation_dialog
            ) { _, _ ->
                EventBus.getDefault().post(ScheduleConfirmationDialogEvent(ScheduleEventType.ERROR, null))
            }
            .create()

    }

    /**
     * The argument order must match the placeholders in each string: the advanced form fills
     * category, start, due and project, and the plain form fills category, due and project,
     * dropping the start.
     */
    private fun messageForTaskAndProjectDialog(dialogArgs: ScheduleConfirmationDialogArgs): String {
        return if (dialogArgs.pendingSchedule.advancedSchedulingEnabled()) {
            getString(
                R.string.schedule_confirmation_dialog_13,
                dialogArgs.categoryName,
                dialogArgs.startDisplayName,
                dialogArgs.dueDisplayName,
                dialogArgs.projectName
            )
        } else {
            getString(
                R.string.schedule_confirmation_dialog_12,
                dialogArgs.categoryName,
                dialogArgs.dueDisplayName,
                dialogArgs.projectName
            )
        }
    }

    /**
     * projectTasks is passed as the last format argument in both forms; the advanced form fills
     * project, start, due and tasks, and the plain form fills project, due and tasks.
     */
    private fun messageForProjectDialog(dialogArgs: ScheduleConfirmationDialogArgs): String {
        return if (dialogArgs.pendingSchedule.advancedSchedulingEnabled()) {
            getString(
                R.string.schedule_confirmation_dialog_8,
                dialogArgs.projectName,
                dialogArgs.startDisplayName,
                dialogArgs.dueDisplayName,
                dialogArgs.projectTasks
            )
        } else {
            getString(
                R.string.schedule_confirmation_dialog_7,
                dialogArgs.projectName,
                dialogArgs.dueDisplayName,
                dialogArgs.projectTasks
            )
        }
    }

    /**
     * The advanced form fills project, start and due; the plain form fills only project and due,
     * so the start display name is used only when advanced scheduling is on.
     */
    private fun messageForAllTasksAndProject(dialogArgs: ScheduleConfirmationDialogArgs): String {
        return if (dialogArgs.pendingSchedule.advancedSchedulingEnabled()) {
            getString(
                R.string.schedule_confirmation_dialog_3,
                dialogArgs.projectName,
                dialogArgs.startDisplayName,
                dialogArgs.dueDisplayName
            )
        } else {
            getString(
                R.string.schedule_confirmation_dialog_2,
                dialogArgs.projectName,
                dialogArgs.dueDisplayName
            )
        }
    }

    @Parcelize
    data class ScheduleConfirmationDialogArgs(
        val dialogType: ScheduleConfirmationDialogType,
        val projectName: String,
        val projectTasks: Int?,
        val categoryName: String?,
        val startDisplayName: String?,
        val dueDisplayName: String,
        val pendingSchedule: PendingSchedule
    ) : Parcelable
}
