/*
 * Handles clicks on the screen's buttons by the action code fixed at construction. Code 0
 * navigates back and code 1 does nothing. Code 2 opens a status selection dialog, and code 3
 * toggles the list filter and notifies its listeners. Any other code acts on the result notifier's
 * current state: it edits the task, hands the click to the fragment, or claims the project.
 */
package app.melnevel

import app.di2.AppSession
import app.tasklist.DelayedEnableRunnable
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.MelneVelStatus
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPProject
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditHelper
import com.obmevia.sightplanmobile.feature.assignment.details.detail.StatusTagsSelectionDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams
import timber.log.Timber
import app.database2.DatabaseManager

internal class TaskDetailButtonClickListener(private val fragment: MelneVelFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                fragment.navigateBack()
            }
            1 -> {
                // No action for this button
            }
            // This runs only when resultNotifier is non-null. The dialog opens only in the active
            // or icon state, and nothing happens if the parent doc isn't found as an
            // SPProgressItem.
            2 -> fragment.resultNotifier?.run {
                if (currentState == activeState || currentState == iconState) {

                    val project = ModelProvider.modelForId<SPProgressItem>(fragment.parentDocId)
                    project?.let { project ->
                        val buttonParams = OneButtonDialogParams(
                                R.string.select_status,
                                null,
                                R.string.status_dialog_mark_in_progress_button,
                                R.style.DispatchRunnableOneButtonDialogParams
                        )
                        // The dialog lists the names and ids of the transitions returned by
                        // getValidTransitions(true).
                        val newOrder = StatusTagsSelectionDialogFragment.newInstance(
                                buttonParams,
                                project.statusTagHelper.namesAndIdsForTransactions(project.statusTagHelper.getValidTransitions(true)),
                                true
                        )
                        newOrder.show(fragment.childFragmentManager, "onStatusTagButtonClicked")
                    }
                }
            }
            3 -> {
                // A disabled view delivers no further clicks, so repeated taps can't toggle the
                // filter again until the view is enabled.
                v.isEnabled = false
                val backHandler = fragment.backHandler
                val settingsTracker = backHandler.tracker
                // Any status other than SHOW_TOTAL, including SHOW_OPEN_ONLY, switches to
                // SHOW_TOTAL, so repeated taps alternate between the two.
                settingsTracker.status = when (settingsTracker.status) {
                    MelneVelStatus.SHOW_TOTAL -> MelneVelStatus.SHOW_OPEN_ONLY
                    else -> MelneVelStatus.SHOW_TOTAL
                }
                // The tracker is written back before the listeners run, and each listener receives
                // the same updated tracker.
                backHandler.tracker = settingsTracker
                backHandler.listeners.onEach { it.onMelneVelFilterChanged(settingsTracker) }

                // Handler() binds to the looper of the thread handling the click, so the runnable
                // runs on that thread after 1000 ms.
                Handler().postDelayed(DelayedEnableRunnable(v, 7), 1000L)
            }
            else -> {
                // Without a notifier there is no state to act on, so the click is logged and
                // dropped.
                val notifier = fragment.resultNotifier
                if (notifier == null) {
                    Timber.e("Bottom Button controller is null. Failed to handle button click")
                    return
                }
                fun getProjectForActiveProject() = ModelProvider.modelForId<SPProgressItem?>(fragment.parentDocId)
                // The three state checks are separate ifs rather than else-if, and each one reads
                // currentState again.
                if (notifier.currentState == notifier.hiddenState) {
                    // In the hidden state, the task edit screen opens for a result with request
                    // code 999. Both the looked-up item and the returned intent must be non-null,
                    // or !! throws.
                    fragment.startActivityForResult(TaskEditActivity.startTaskEdit(fragment.requireActivity(), getProjectForActiveProject()!!, TaskEditActivity.EditType.Resident, false)!!, 999)
                }
                // In the icon or active state, the fragment handles the click for the parent doc
                // id.
                if (notifier.currentState == notifier.iconState || notifier.currentState == notifier.activeState) {
                    fragment.handleBottomButtonClick(fragment.parentDocId)
                }
                if (notifier.currentState == notifier.emptyState) {
                    // Claim the project for the current user
                    val docId = fragment.parentDocId
                    val context = fragment.requireContext()
                    // The same parent doc id is looked up here as an SPProject. If either the
                    // project or the current user is missing, the claim is logged and skipped.
                    val project = ModelProvider.modelForId<SPProject?>(docId)
                    if (project == null) {
                        Timber.e("The project is somehow null. Aborting claim project.")
                    } else {
                        val currentUser = AppSession.getInstance().currentUser
                        if (currentUser == null) {
                            Timber.e("The current user is somehow null. Aborting claim project.")
                        } else {
                            TaskEditHelper(context, DatabaseManager.getInstance(), currentUser, project.docId())
                                    .handleClaimProject(project, CameraAccessAction())
                        }
                    }
                }
            }
        }
    }
}
