package app.dispatch

import androidx.recyclerview.widget.DefaultItemAnimator
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.feature.assignment.task_list.builder.MoreActionDialogFragment
import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType
import com.obmevia.sightplanmobile.shared.filtering.FilterAdapter
import app.taskfilter.SubFilterScreen
import app.task3.ProgressItemHelper
import app.task3.TaskReopener
import timber.log.Timber

/**
 * Runs one action chosen by opcode. target, arg1 and arg2 are cast to the types that opcode
 * expects, so a wrong pairing fails with ClassCastException only when run, not when built.
 * (Opcodes 2 to 18 and 20 on - lambdas of CameraX, Guava, Media3, Room, WorkManager, Play services,
 * IMG.LY, Retrofit's callback executor and private members of the task edit and place screens -
 * are built by nothing in the project: left out.)
 */
class DispatchRunnable2(
    val target: Any?,
    val opcode: Int,
    val arg1: Any?,
    val arg2: Any?) : Runnable {
    override fun run() {
        when (opcode) {
            0 -> {
                val fragment = target as BaseFilterFragment<*, *>
                val screenType = arg2 as SubFilterScreenType
                // The event is dropped with a verbose log when the fragment is detached or no
                // adapter was given.
                if (!fragment.fragmentIsDetached()) {
                    val adapter = arg1 as FilterAdapter?
                    if (adapter != null) {
                        val isAssignee = screenType == SubFilterScreen.Assignee
                        val adapterStack = fragment.adapterStack
                        // Read before anything is pushed, so the saved layout state is attached to
                        // the adapter being covered, not the new one.
                        val current = adapterStack.peek()
                        val recyclerViewStack = fragment.recyclerViewStack
                        val layoutManager = recyclerViewStack.peek().layoutManager
                        // Remember the scroll state of the list being covered
                        current.savedState = layoutManager?.onSaveInstanceState()
                        val topView = recyclerViewStack.peek()
                        // Alternate between the two recycler views
                        if (topView === fragment.secondRecyclerView) {
                            recyclerViewStack.push(fragment.firstRecyclerView)
                        } else {
                            recyclerViewStack.push(fragment.secondRecyclerView)
                        }
                        recyclerViewStack.peek().swapAdapter(adapter, false)
                        adapter.itemDecoration?.let { recyclerViewStack.peek().addItemDecoration(it) }
                        // Peeked before the push below, so this is still the outgoing adapter.
                        // Swapping these two steps would chain the new adapter to itself.
                        val previous = adapterStack.peek()
                        val popAction = adapter.initialRunnable
                        // The adapter's own pop action is wrapped together with the previous
                        // adapter so that popping can return to it.
                        adapter.initialRunnable = NotifyRunnable(popAction, previous, 0)
                        adapterStack.push(adapter)
                        val listener = LayoutDispatchListener(fragment, 0)
                        // pushNewView is deferred until the swapped view has laid out. The
                        // listener removes itself on its first call.
                        recyclerViewStack.peek().viewTreeObserver.addOnGlobalLayoutListener(listener)
                        if (isAssignee) {
                            // Only the assignee screen gets an item animator.
                            recyclerViewStack.peek().itemAnimator = DefaultItemAnimator()
                        }
                        return
                    }
                }
                Timber.v("Dropping event; ui is detached")
            }
            1 -> {
                val fragment = target as MoreActionDialogFragment
                val progressItem = arg1 as SPProgressItem
                val listener = fragment.moreActionListener
                val user = arg2 as SPUser?
                listener.onUserItemAction(user!!, progressItem)
            }
            19 -> {
                target as TaskReopener
                val completionAttachmentIds = arg1 as List<String>
                val progressItem = arg2 as SPProgressItem
                // The pending completion's attachments are soft-deleted and its pending step
                // cleared first, so save persists the reopened state.
                ProgressItemHelper.softDeleteAttachments(completionAttachmentIds)
                ProgressItemHelper.clearPendingCompletions(progressItem)
                progressItem.save()
            }
        }
    }
}
