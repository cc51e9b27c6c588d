/*
 * Reopens a task or other progress item by document id and chooses between two paths. An item with
 * a pending completion has its pending attachment ids handed to a dispatch runnable. A completed
 * item has its completion cleared and undone, and reopen status history is generated before it
 * goes to TaskEditRunnable. Both paths run inside a database batch, and the batch result is
 * returned.
 */
package app.task3

import app.database2.DatabaseManager
import app.dispatch.DispatchRunnable2
import app.di2.AppSession
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.status.StatusTagTransitionType
import com.obmevia.sightplanlib.model.status.helpers.StatusTagCompletionHelper
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditRunnable
import kotlin.jvm.internal.Ref

class TaskReopener(
    val database: DatabaseManager
) : ProgressItemHelper() {
    /**
     * Throws IllegalStateException when the id does not resolve to a progress item, or when a
     * pending item has no current pending completion step.
     */
    fun reopenTask(documentId: String): Boolean {
        val modelFactory = ModelFactory.modelForDocumentId(documentId)
        val maybeItem = modelFactory as? SPProgressItem
        val itemNonnull = maybeItem ?: throw IllegalStateException(
            "Could not get ProgressItem for task with id $documentId! Failed to complete task!"
        )
        return if (itemNonnull.hasPendingCompletion()) {
            // Perform pending completion reopen task logic
            val pendingCompletion = itemNonnull.currentPendingCompletionStep?.getPendingCompletion()
                ?: throw IllegalStateException(
                    "Reopening task: ${itemNonnull.docId()} from pending state failed! Completion step is null!"
                )
            val pendingAttachmentIds: List<String> = pendingCompletion.attachmentIdsForDelete
            // The reopener itself, the pending attachment ids and the item are handed to the
            // runnable, which the batch below runs.
            val handler = DispatchRunnable2(this, 19, pendingAttachmentIds, itemNonnull)
            database.runBatch(handler)
        } else {
            // Reopen a completed task
            val user = AppSession.getInstance().user

            // Person is reopening the task from a complete to open state
            itemNonnull.completedAt = null
            itemNonnull.completedById = null
            val lastCompletionStep = itemNonnull.getCurrentCompletionStep()
            // The reopen path requires a current completion step and, below, a session user; if
            // either is missing, the non-null assertion throws.
            lastCompletionStep!!
            val completion = lastCompletionStep.getCompletion()
            val attachmentIds: List<String?> = completion.attachmentIdsForDelete

            // Un-complete the current completion step
            user!!
            completion.uncomplete(user)
            lastCompletionStep.uncomplete(user)
            // The undone step is stored back as current before the change info map and reopen JSON
            // are built from it.
            itemNonnull.setCurrentCompletionStep(lastCompletionStep)

            // Generate the change info map and pending completion info json
            val statusTagHelper = itemNonnull.statusTagHelper
            // The change info map is generated for a closed-to-open transition and feeds the
            // reopen JSON together with the step type.
            val changeInfoMap = statusTagHelper.ensureAndGenerateChangeInfoMap(StatusTagTransitionType.ClosedToOpen)
            val currentCompletionStep = itemNonnull.getCurrentCompletionStep()!!
            val pendingCompletionInfoHistoryJSON = StatusTagCompletionHelper.generateReopenJSON(
                currentCompletionStep.type,
                changeInfoMap
            )

            // Replace the pending completion info history stubs
            statusTagHelper.replacePendingCompletionInfoHistoryStubs(null, pendingCompletionInfoHistoryJSON)

            // A subtask takes its parent's due date, when the parent has one.
            val parent = Ref.ObjectRef<Any?>()
            // The parent reference stays empty for items that are not subtasks; for a subtask it
            // holds the parent even when that parent has no due date.
            if (itemNonnull.isSubtask) {
                val taskParent = (itemNonnull as SPTask).parent
                parent.element = taskParent
                if (taskParent != null) {
                    val dueDate = taskParent.dueDate
                    if (dueDate != null) {
                        itemNonnull.dueDate = dueDate
                    }
                }
            }

            // Run the reopen in a database batch
            val changeTaskAndComplete =
                TaskEditRunnable(this, attachmentIds, completion, itemNonnull, parent, user, pendingCompletionInfoHistoryJSON)
            // The attachment ids, completion, item, parent reference, user and reopen JSON all go
            // to the runnable, and the Boolean from runBatch is the method's result.
            database.runBatch(changeTaskAndComplete)
        }
    }
}
