/*
 * Routes LiveData emissions into a ProjectTaskDetailFragment: one class serves four observed
 * streams, and kind, fixed at construction, decides how the untyped value is cast and handled.
 * Each branch acts on the fragment's binding, controllers, progress item or arguments. The
 * completion branch calls requireContext, which throws if the fragment is detached.
 */
package app.emitters

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import app.display.ProgressItemText
import app.observable.EventState
import app.task2.ListUpdate
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.subtask.epoxy.TaskListItemInfo
import app.ui.ContextColorResolver
import com.obmevia.sightplanmobile.feature.assignment.completion.CompletionActivity

// kind selects which of the fragment's live data this observer handles
class StateChangeObserver(
    val fragment: ProjectTaskDetailFragment,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                val list = o as List<TaskListItemInfo>
                // Hides the spinner before handing the list to the controller, so each data
                // arrival ends the loading state.
                fragment.binding.progressBar.setVisibility(View.GONE)
                fragment.taskListController.setData(list)
            }

            1 -> {
                val state = o as CompletionState
                fragment.javaClass
                // SHOW_ITEM and SHOW_ITEM_SECONDARY both open the same dialog; any other state is
                // ignored.
                if (state == CompletionStates.SHOW_ITEM) {
                    ProgressItemText.showProgressItemDialog(
                        fragment.progressItem,
                        fragment.requireContext()
                    )
                } else if (state == CompletionStates.COMPLETE) {
                    val intent = Intent(fragment.activity, CompletionActivity::class.java)
                    val arguments = fragment.arguments
                    // With no arguments bundle the extra is null rather than skipped.
                    intent.putExtra("MODEL_TO_COMPLETE", arguments?.let { ProjectIdExtractor.getProjectId(it) })
                    fragment.startActivity(intent)
                } else if (state == CompletionStates.SHOW_ITEM_SECONDARY) {
                    ProgressItemText.showProgressItemDialog(
                        fragment.progressItem,
                        fragment.requireContext()
                    )
                }
            }

            2 -> {
                val eventState = o as EventState
                // The event's contents are not read: every emission shows the same short snackbar.
                ContextColorResolver.make(fragment.binding.root, R.string.state_change_observer_make, Snackbar.LENGTH_SHORT).show()
            }

            else -> {
                val listUpdate = o as ListUpdate
                fragment.bottomButtonStateController.applyUpdate(listUpdate)
            }
        }
    }
}
