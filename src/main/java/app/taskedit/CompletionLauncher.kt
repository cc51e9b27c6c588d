package app.taskedit

import android.app.Activity
import android.content.Intent
import app.di2.AppSession
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.completions.SPCompletableItem
import com.obmevia.sightplanmobile.feature.assignment.completion.CompletionActivity
import timber.log.Timber

/**
 * Will complete or uncomplete the item depending upon its current state.
 */
object CompletionLauncher {

    /**
     * Toggles the completion of an item in or out of a 'complete' state.
     * Incomplete items are launched into the completion flow.
     *
     * @param owner - Activity used to start activities.
     * @param modelId - ID of the model to toggle.
     */
    fun toggleCompletion(owner: Activity, modelId: String) {
        //Lookup the model from the global registry
        val model = ModelProvider.modelForId(modelId)
        // An unknown id only logs and returns; nothing is started or changed.
        if (model == null) {
            Timber.e("Could not find model to close with id =$modelId")
            return
        }

        //Complete the item
        if (model is SPCompletableItem) {
            val completable = model

            val currentUser = AppSession.getInstance().user
            // Both branches below need a signed-in user, because reopening records that user in
            // the extras.
            if (currentUser == null) {
                Timber.e("CompletableItem - No current user during completion")
                return
            } else if(!completable.isComplete()){
                // Incomplete items go to the completion screen; the extra can be null when the
                // item has no document.
                val intent = Intent(owner, CompletionActivity::class.java)
                intent.putExtra("MODEL_TO_COMPLETE", completable.document?.b)
                owner.startActivity(intent)
            } else if(!completable.requiresReopenConfirmation()) {
                //Creates the extra details needed to reopen the item
                val extra = HashMap<String, Any>(1)
                // A complete item is reopened here only when no confirmation is required;
                // otherwise nothing happens.
                extra[SPCompletableItem.COMPLETION_INFO_CURRENT_USER] = currentUser
                completable.uncomplete(extra)
            }
        } else {
            Timber.e("Unknown model type to close = $model")
        }
    }

}
