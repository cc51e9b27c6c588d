/*
 * Decides what a tap on a progress item does. It looks the item up by id and stops, with a log
 * entry, when the item is missing, in escalation or has no current completion step. Otherwise it
 * either shows the item's dialog or launches CompletionActivity.
 */
package app.models

import android.app.Activity
import android.content.Intent
import app.display.ProgressItemText
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.feature.assignment.completion.CompletionActivity
import timber.log.Timber

object TaskCompletionLauncher {

    fun startCompletion(clickContext: Activity, progressItemId: String) {
        if (clickContext == null) return

        // The cast is to a nullable type, so an unknown id gives null here, but a model of some
        // other type throws ClassCastException.
        val modelToComplete = ModelProvider.modelForId(progressItemId) as SPProgressItem?
        if(modelToComplete == null) {
            Timber.e("Could not find progress item to close with id =$progressItemId")
            return
        }

        if(modelToComplete.isInEscalation) {
            Timber.w("Cannot modify a task that is in escalation = %s", modelToComplete.docId())
            return
        }

        val currentStep = modelToComplete.currentCompletionStep
        if(currentStep == null) {
            // A missing step is reported as a non-fatal exception rather than only logged, unlike
            // the two checks above.
            SPNonFatalExceptionLogger.logException(Exception("Task has null completion step = ${modelToComplete.docId()}"))
            return
        }

        // If we're not completing this task, show one of the dialogs to view the task.
        if (modelToComplete.isComplete){
            ProgressItemText.showProgressItemDialog(modelToComplete, clickContext)
            return
        }

        // Checkmark steps, like completed tasks, open the dialog. Every other step type starts
        // CompletionActivity, which is given only the document id under the MODEL_TO_COMPLETE
        // extra, not the model.
        if (currentStep.type == "checkmark") {
            ProgressItemText.showProgressItemDialog(modelToComplete, clickContext)
        } else {
            val intent = Intent(clickContext, CompletionActivity::class.java)
            intent.putExtra("MODEL_TO_COMPLETE", modelToComplete.docId())
            clickContext.startActivity(intent)
        }
    }
}
