/*
 * Works out how removing one detail (cost, photo or note) from a rating changes the task's state,
 * then hands the save to the matching handler. handleDetailRemoval resolves the task, selection
 * template and choice. It picks PENDING_TO_PENDING when a pending completion exists, and otherwise
 * CLOSED_TO_PENDING or CLOSED_TO_CLOSED from the choice's requirements. It then calls one of the
 * three injected handlers with the removal target. Lookups that fail throw IllegalStateException,
 * and a save that returns false posts MelneVelErrorEvent on the default EventBus.
 */
package app.rating

import app.kind.CompleteRatingHandler
import app.kind.DocumentKind
import app.kind.MelneVelErrorEvent
import app.kind.RatingCompletionService
import app.kind.ReopenRatingHandler
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.completions.RatingCompletionData
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import org.greenrobot.eventbus.EventBus

class DetailRemovalHandler(val closeToCloseHandler: CompleteRatingHandler,
                           val pendingToPendingHandler: RatingCompletionService,
                           val closeToPendingHandler: ReopenRatingHandler) {

    fun handleDetailRemoval(taskDocId: String, saveData: RatingCompletionData, detailRemovalTarget: DocumentKind) {
        val task = ModelProvider.modelForId(taskDocId) as SPProgressItem?
        if (task == null) {
            throw IllegalStateException("Task is null! Unable to determine state change")
        }
        val selectionTemplate = SPSelectionTemplate.getById(saveData.selectionTemplateId)
                ?: throw IllegalStateException("Failed to get Selection Template for id:: " + saveData.selectionTemplateId)
        val selectionChoice = selectionTemplate.getChoice(saveData.choiceId)
                ?: throw IllegalStateException("Failed to get selection choice: " + saveData.choiceId + " from Selection Template: " + saveData.selectionTemplateId)

        val stateTransition: StateTransition

        // A task that already has a pending completion stays pending whatever is removed, so the
        // choice's requirements are not checked on this path.
        if (task.hasPendingCompletion()) {
            stateTransition = StateTransition.PENDING_TO_PENDING
        } else {
            val completion = task.currentCompletionStep?.completion
                    ?: throw IllegalStateException("Failed to get completion for task")
            // The presence flags come from the saved completion on the current step; saveData is
            // not consulted for them.
            val hasNote = !completion.comment.isNullOrEmpty()
            val hasPhotos = completion.attachmentIds?.isNotEmpty() == true
            val hasCosts = completion.costEntries?.isNotEmpty() == true

            // The removed kind counts as gone, so if the choice requires it the task must reopen;
            // each of the other two kinds reopens it only when required and already absent.
            // Example: removing a PHOTO where the choice requires only cost and the completion has
            // cost entries gives false, so the task stays closed.
            val transitionToPending: Boolean = when (detailRemovalTarget) {
                DocumentKind.COST -> {
                    selectionChoice.costRequired()
                            || (selectionChoice.noteRequired() && !hasNote)
                            || (selectionChoice.photoRequired() && !hasPhotos)
                }
                DocumentKind.PHOTO -> {
                    selectionChoice.photoRequired()
                            || (selectionChoice.costRequired() && !hasCosts)
                            || (selectionChoice.noteRequired() && !hasNote)
                }
                DocumentKind.NOTE -> {
                    selectionChoice.noteRequired()
                            || (selectionChoice.photoRequired() && !hasPhotos)
                            || (selectionChoice.costRequired() && !hasCosts)
                }
            }
            stateTransition = if (transitionToPending) StateTransition.CLOSED_TO_PENDING
                else StateTransition.CLOSED_TO_CLOSED
        }

        val areChangesSaved: Boolean
        // Each handler receives detailRemovalTarget along with the task id and saveData.
        when (stateTransition) {
            StateTransition.PENDING_TO_PENDING -> {
                areChangesSaved = pendingToPendingHandler.completeRatingTask(taskDocId, saveData, detailRemovalTarget)
            }
            StateTransition.CLOSED_TO_CLOSED -> {
                areChangesSaved = closeToCloseHandler.completeRating(taskDocId, saveData, detailRemovalTarget)
            }
            StateTransition.CLOSED_TO_PENDING -> {
                areChangesSaved = closeToPendingHandler.reopenRating(taskDocId, saveData, detailRemovalTarget)
            }
            else -> throw IllegalStateException("Attempting to handle state change that this method should not be used for!")
        }

        if (!areChangesSaved) {
            EventBus.getDefault().post(MelneVelErrorEvent())
        }
    }
}
