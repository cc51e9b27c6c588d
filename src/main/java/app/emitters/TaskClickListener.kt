/*
 * Handles clicks on the task detail screen's buttons, with kind choosing the branch. The kind 0
 * branch and the last branch both check the bottom button controller's currentState against its
 * hidden, active and icon states, and both read the project id from the fragment arguments. The
 * kind 0 branch opens the task editor or sets a completion state on the view model. The last
 * branch opens a status tag picker for the item loaded by that id.
 */
package app.emitters

import android.os.Bundle
import android.view.View
import accessbutton.AccessStateController as BottomButtonStateController
import accessbutton.AccessStateViewHolder
import accessbutton.WarningStateViewHolder
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.detail.StatusTagsSelectionDialogFragment
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditActivity
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams
import kotlin.Pair

// kind selects which of the fragment's buttons this listener handles
class TaskClickListener(
    val fragment: ProjectTaskDetailFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
            val bottomButtonStateController: BottomButtonStateController = fragment.bottomButtonStateController
            // In the hidden state the click opens the task editor; startTaskEdit may return null,
            // in which case nothing launches.
            if (bottomButtonStateController.currentState == bottomButtonStateController.hiddenState) {
                val intent = TaskEditActivity.startTaskEdit(
                    fragment.requireContext(),
                    fragment.progressItem,
                    TaskEditActivity.EditType.Resident,
                    false
                )
                if (intent != null) {
                    // Request code 999 routes the editor's result back to this fragment's
                    // onActivityResult.
                    fragment.startActivityForResult(intent, 999)
                }
            }
            val viewModel: TaskListViewModel = fragment.viewModel
            val arguments: Bundle? = fragment.arguments
            val projectId: String? = arguments?.let {
                ProjectIdExtractor.getProjectId(it)
            }
            val bottomButtonStateController2: BottomButtonStateController =
                fragment.bottomButtonStateController
            // This check runs after the edit launch on the same click and reads currentState
            // again; in the active or icon state, the completion state resolved from the project
            // id, which may be null, is set on trackingHelper.
            if (bottomButtonStateController2.currentState == bottomButtonStateController2.activeState || bottomButtonStateController2.currentState == bottomButtonStateController2.iconState) {
                viewModel.repository.javaClass
                viewModel.trackingHelper.setValue(TaskDetailRepository.resolveCompletionState(projectId))
            }
        }
            1 -> {
            fragment.javaClass
        }
            else -> {
            val bottomButtonStateController3: BottomButtonStateController =
                fragment.bottomButtonStateController
            if (bottomButtonStateController3.currentState == bottomButtonStateController3.activeState || bottomButtonStateController3.currentState == bottomButtonStateController3.iconState) {
                val arguments2: Bundle? = fragment.arguments
                // The model is looked up by the project id from the arguments; a missing bundle
                // passes null, and a null result shows no dialog.
                val progressItem = ModelProvider.modelForId(
                    (arguments2?.let {
                        ProjectIdExtractor.getProjectId(it)
                    })
                ) as SPProgressItem?
                if (progressItem != null) {
                    val bottomButtonStateController4: BottomButtonStateController =
                        fragment.bottomButtonStateController
                    // Only the active (warning) and icon states reach here: the dialog title is their message.
                    val titleRes = when (val state = bottomButtonStateController4.currentState) {
                        is WarningStateViewHolder -> state.getMessageResId()
                        is AccessStateViewHolder -> state.getMessageResId()
                        else -> 0
                    }
                    // Valid transitions, requested with true, are turned into display name and id
                    // pairs that fill the dialog's choices.
                    val transitions: List<Pair<CharSequence, String>> = progressItem.statusTagHelper
                        .namesAndIdsForTransactions(progressItem.statusTagHelper.getValidTransitions(true))
                    // Shown in the child fragment manager under the tag onSupplRightClicked, with
                    // one neutral button and the state's message as the title.
                    StatusTagsSelectionDialogFragment.newInstance(
                        OneButtonDialogParams(
                            titleRes,
                            null,
                            R.string.multi_callback_handler_neutral_res_id,
                            R.style.DispatchRunnableOneButtonDialogParams
                        ),
                        transitions, true
                    ).show(fragment.childFragmentManager, "onSupplRightClicked")
                }
            }
        }
        }
    }
}
