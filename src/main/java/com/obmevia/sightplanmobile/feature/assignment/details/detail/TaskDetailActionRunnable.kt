/*
 * Runnable that performs one task-detail action on its TaskDetailFragment, chosen by caseIndex.
 * The actions are: claiming the project, marking the bottom button as fetching, opening the
 * time-entry sheet, launching the category or resident edit, starting completion, or, for any
 * other index, setting up the escalation and completion buttons. Every case reads its state from
 * the fragment inside fragment.run, such as progressItem, viewModel, the buttons and the
 * launchers. The fragment must still hold that state when the runnable executes.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.feature.assignment.completion.CompletionActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper

import app.query.DeferredActionRunnable
import app.database2.DatabaseManager
import app.assignment.state.FetchState
import app.di2.AppSession
import app.timetracking2.TimeEntryDialogFragment as TimeEntryBottomSheet

import timber.log.Timber

class TaskDetailActionRunnable(val fragment: TaskDetailFragment, val caseIndex: Int) : Runnable {

    override fun run() {
        when (caseIndex) {


            0 -> fragment.run {
                // Logs and stops when progressItem is null or the session has no user. Otherwise
                // it builds a TaskEditHelper for that user and the project's docId and passes it
                // the project and the callback.
                fun claimProject(context: Context, editResultCallback: EditResultHandler) {

                    val project = progressItem as SPProject?
                    if (project == null) {
                        Timber.e("The project is somehow null. Aborting claim project.")
                        return
                    }

                    val user = AppSession.getInstance().user
                    if (user == null) {
                        Timber.e("The current user is somehow null. Aborting claim project.")
                        return
                    }
                    val docId = project.docId()
                    val databaseManager = DatabaseManager.getInstance()
                    val editHelper = TaskEditHelper(context, databaseManager, user, docId)
                    editHelper.handleClaimProject(project, editResultCallback)
                }

                claimProject(requireContext(), EditResultHandler(fragment))
            }


            // Marks the resource load as started from the bottom button.
            1 -> fragment.setResourceLoadingState(FetchState.FETCHING_BOTTOM_BUTTON)


            // Opens the time-entry sheet for this task with no web time event. startTime must be
            // set, or the !! throws before the sheet is shown.
            2 -> fragment.run {
                val progressId = getProgressItemId()
                val bottomSheetFragment = TimeEntryBottomSheet()
                val args = Bundle()
                args.putString("taskId", progressId)
                args.putParcelable("webTimeEvent", null)
                args.putLong("startTime", startTime!!.millis)
                bottomSheetFragment.arguments = args
                bottomSheetFragment.show(
                    childFragmentManager,
                    "time_entry_bottom_sheet_fragment"
                )
            }


            3 -> fragment.run {
                val intent: Intent? = TaskEditActivity.startTaskEdit(
                    context!!,
                    progressItem!!,
                    TaskEditActivity.EditType.Category,
                    false
                )
                // startTaskEdit may return null, and then nothing launches. Otherwise the request
                // code is read back from the intent's REQUEST_CODE extra, with -1 when it is
                // absent.
                if (intent != null) {
                    startActivityForResult(intent, intent.getIntExtra("REQUEST_CODE", -1))
                }
            }


            // The resident edit goes through taskEditLauncher, and it needs both the fragment's
            // activity and progressItem to be non-null.
            4 -> fragment.taskEditLauncher.launch(
                TaskEditActivity.startTaskEdit(
                    (fragment.activity as AppCompatActivity?)!!, fragment.progressItem!!,
                    TaskEditActivity.EditType.Resident, false
                )
            )


            5 -> fragment.run {
                // launch some new activity based on selected buttons
                val activity = activity
                val progressItem = fragment.progressItem
                val progressItemId = progressItem?.docId()
                // Returns without any message when there is no activity, task or task id.
                if (activity == null || progressItem == null || progressItemId == null) {
                    return@run
                }

                // A detached fragment, an escalated task and a missing completion step each stop
                // here, and only the missing step is reported as a non-fatal exception.
                if (fragmentIsDetached()) return

                if (progressItem.isInEscalation) {
                    Timber.w(
                        "Cannot modify a task that is in escalation = %s",
                        progressItem.docId()
                    )
                    return
                }

                val step = progressItem.currentCompletionStep
                if (step == null) {
                    val throwable = Exception("Task has null completion step = $progressItemId")
                    SPNonFatalExceptionLogger.logException(throwable)
                    return@run
                }

                // A task that is already complete shows the confirmation with true, and a step of
                // type "checkmark" shows it with false. Any other step type opens
                // CompletionActivity for the task id through taskResultLauncher.
                if (progressItem.isComplete) {
                    showCompletionConfirmation(true)
                } else if (step.type.equals("checkmark")) {
                    showCompletionConfirmation(false)
                } else {
                    val intent = Intent(
                        activity,
                        CompletionActivity::class.java
                    )
                    intent.putExtra("MODEL_TO_COMPLETE", progressItem.docId())
                    taskResultLauncher.launch(intent)
                }
            }


            else -> fragment.run {

                // Needs a task, an attached fragment and an activity in good state; if any is
                // missing, every button is left as it was.
                val progressItem = fragment.progressItem ?: return@run
                if (!isAdded || !activityIsInGoodState()) {
                    return@run
                }
                Timber.i("-( Configuring task details for [%s] )-", fragment.getProgressItemId())
                val vm = viewModel.result.getValue();

                // Completion buttons are configured only once the view model holds a result.
                if (null != vm)
                    configureCompletionButtons(vm)
                if (!progressItem.isInEscalation) {
                    claimButton!!.visibility = View.GONE
                }
                // Outside escalation the urgency button is hidden. Inside escalation, decline is
                // enabled and wired to the fragment only for the assignee.
                if (!progressItem.isInEscalation) {
                    hideUrgencyButton()
                } else {
                    val isAssignedToCurrentUser = fragment.isAssignedToCurrentUser
                    if (isAssignedToCurrentUser) {
                        urgencyButton!!.setDeclineButtonEnabled(true)
                        urgencyButton!!.setDeclineOnClick(fragment)
                    } else {
                        urgencyButton!!.setDeclineButtonEnabled(false)
                        urgencyButton!!.setDeclineOnClick(null)
                    }
                }


                // An assignee who has not yet responded gets the end time, the total duration, the
                // accept and decline handlers, and DeferredActionRunnable(fragment, 13) for expiry
                // before the button is shown.
                if (progressItem.isInEscalation) {
                    if (isAssignedToCurrentUser && !progressItem.hasRespondedToUrgentTask()) {
                        urgencyButton!!.setAcceptEndTime(progressItem.escalationAt)

                        // Set the total escalation time in millis to display timer with correct progress.
                        // An escalation timer of -1 defaults to 5 minutes.
                        val timerMillis = if (progressItem.escalationTimer != -1) progressItem.escalationTimer * 60000L else 300000L
                        // For example, an escalationTimer of 3 gives 3 * 60000 = 180000 ms.
                        urgencyButton!!.setTotalEscalationTime(timerMillis)
                        urgencyButton!!.setAcceptOnClick(fragment)
                        urgencyButton!!.setDeclineButtonEnabled(true)
                        urgencyButton!!.setDeclineOnClick(fragment)
                        urgencyButton!!.setExpiredTimerRunnable(DeferredActionRunnable(fragment, 13))
                        urgencyButton!!.visibility = View.VISIBLE

                        // Restart the countdown tick
                        val urgencyButtonView = urgencyButton
                        // detached is cleared before tickRunnable is posted to the button's own
                        // handler.
                        urgencyButtonView!!.detached = false
                        urgencyButtonView.handler.post(urgencyButtonView.tickRunnable)
                    } else if (!isAssignedToCurrentUser) {
                        claimButton!!.setClaimOnClick(fragment)
                        claimButton!!.visibility = View.VISIBLE
                    }
                } else {
                    // Repeats the hiding done above, so both buttons end up gone.
                    Timber.d("We are not in escalation - no escalation buttons should be visible.")
                    hideUrgencyButton()
                    claimButton!!.visibility = View.GONE
                }
            }

        }
    }

}
