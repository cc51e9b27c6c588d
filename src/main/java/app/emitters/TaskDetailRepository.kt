/*
 * Holds the six collaborators the task list streams read, such as the itemBuilder and groupHandler
 * used by TaskListMapper, and offers a static check that maps a progress item's state to a
 * PlaceholderStates value.
 */
package app.emitters

import app.completion4.CheckmarkCompletionHandler
import app.task2.ProgressHolder
import app.task2.ProjectTaskDetailProjectDataSource
import app.task3.TaskReopener
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import timber.log.Timber

class TaskDetailRepository(
    val projectDataSource: ProjectTaskDetailProjectDataSource,
    val itemBuilder: SharedPrefsHolder,
    val groupHandler: ChangeBus,
    val checkmarkCompletionHandler: CheckmarkCompletionHandler,
    val reopenCompletionHandler: TaskReopener,
    val bottomButtonUpdateDataSource: ProgressHolder
) {
    companion object {
        @JvmStatic
        fun resolveCompletionState(modelId: String?): CompletionState {
            // The cast to a nullable type lets a missing model pass as null, but a model of
            // another class throws ClassCastException.
            val item = ModelProvider.modelForId(modelId) as SPProgressItem?

            if (item == null) {
                Timber.e("Could not find progress item to close with id =$modelId")
                return PlaceholderStates.ERROR
            }

            if (item.isInEscalation) {
                Timber.w("Cannot modify a task that is in escalation = %s", item.docId())
                return PlaceholderStates.SUCCESS
            }

            val currentCompletionStep = item.getCurrentCompletionStep()
                ?: run { SPNonFatalExceptionLogger.logException(Exception("Task has null completion step = ${item.docId()}")); return PlaceholderStates.ERROR }

            return when {
                item.isComplete -> PlaceholderStates.EMPTY
                currentCompletionStep.type == "checkmark" -> PlaceholderStates.LOADING
                else -> PlaceholderStates.IDLE
            }
        }
    }
}
