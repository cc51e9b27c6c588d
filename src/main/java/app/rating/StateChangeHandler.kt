/*
 * Works out which state transition a rating save causes for a task and performs it.
 * handleStateChange resolves the task, selection template and choice, and asks whether the
 * choice's required cost, note and photo details are present. It combines that answer with whether
 * the task is open, complete or has a pending completion to pick one of six transitions. Four
 * transitions go to injected handlers, while PENDING_TO_CLOSED and OPEN_TO_PENDING are built
 * inline using a handler's database, docStore and helpers. docStore supplies local cost documents
 * for the requirement checks in handleStateChange and meetsRequirements.
 */
package app.rating

import app.completion.CompletionRunnable
import app.di2.AppSession
import app.dispatch.DispatchRunnable
import app.kind.CompleteRatingHandler
import app.kind.CompletionSupport
import app.kind.DraftRatingHandler
import app.kind.EditRatingHandler
import app.kind.PendingRatingHandler
import app.kind.MelneVelErrorEvent
import app.kind.RatingCompletionService
import app.kind.RatingDetailApplier
import app.kind.ReopenRatingHandler
import app.taskcost.TaskCostStore
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.completions.RatingCompletionData
import com.obmevia.sightplanlib.model.completions.completionFlow.MelneVelRatingEditMediaHelper
import com.obmevia.sightplanlib.model.status.StatusTagTransitionType
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Each handler field is called only for the transition its name describes; docStore is used here
 * only to load local costs for requirement checks.
 */
class StateChangeHandler(val docStore: TaskCostStore,
                         val openToCloseHandler: EditRatingHandler,
                         val closeToCloseHandler: CompleteRatingHandler,
                         val pendingToCloseHandler: PendingRatingHandler,
                         val openToPendingHandler: DraftRatingHandler,
                         val pendingToPendingHandler: RatingCompletionService,
                         val closeToPendingHandler: ReopenRatingHandler) {

    /**
     * Throws IllegalStateException when the task, template, choice or current completion can't be
     * found. A save that fails without throwing posts MelneVelErrorEvent instead.
     */
    fun handleStateChange(taskDocId: String, saveData: RatingCompletionData) {
        val task = ModelProvider.modelForId(taskDocId) as SPProgressItem?
        if (task == null) {
            throw IllegalStateException("Task is null! Unable to determine state change")
        }
        val selectionTemplate = SPSelectionTemplate.getById(saveData.selectionTemplateId)
                ?: throw IllegalStateException("Failed to get Selection Template for id:: " + saveData.selectionTemplateId)
        val selectionChoice = selectionTemplate.getChoice(saveData.choiceId)
                ?: throw IllegalStateException("Failed to get selection choice: " + saveData.choiceId + " from Selection Template: " + saveData.selectionTemplateId)

        val meetsRequirements: Boolean
        val stateTransition: StateTransition
        // Read once so that the requirement check and the transition choice below agree on whether
        // the pending case applies.
        val hasPendingCompletion = task.hasPendingCompletion()

        // A pending completion takes precedence over isComplete: a task that has one is handled as
        // pending even if it is also complete.
        if (hasPendingCompletion) {
            val step = task.currentPendingCompletionStep
            val completion = step?.pendingCompletion
                    ?: throw IllegalStateException("Pending Completion is null! Failed to determine completion transition")
            // meetsRequirements lets details already stored on this completion count toward the
            // choice's requirements.
            meetsRequirements = meetsRequirements(selectionChoice, saveData, completion)
        } else if (task.isComplete) {
            val step = task.currentCompletionStep
            val completion = step?.completion
                    ?: throw IllegalStateException("Pending Completion is null! Failed to determine completion transition")
            meetsRequirements = meetsRequirements(selectionChoice, saveData, completion)
        } else {
            //Check if user has not added to any fields
            var requirementsMet = true

            // An open task has no completion yet, so only the new saveData counts: a local cost
            // doc with at least one entry, a non-empty comment, a non-empty mediaList.
            if (selectionChoice.costRequired()) {
                // A null localCostsId skips the lookup and counts as no costs.
                val costDoc = if (saveData.localCostsId != null) docStore.loadCostsByKey(saveData.localCostsId) else null
                val hasCosts = costDoc != null && costDoc.listOfCostEntries.isNotEmpty()
                if (!hasCosts) {
                    requirementsMet = false
                }
            }
            if (selectionChoice.noteRequired()) {
                if (saveData.comment.isNullOrEmpty()) {
                    requirementsMet = false
                }
            }
            if (selectionChoice.photoRequired()) {
                if (saveData.mediaList.isEmpty()) {
                    requirementsMet = false
                }
            }

            meetsRequirements = requirementsMet
        }

        // Example: an open task whose choice requires a photo, saved with an empty mediaList,
        // fails the check and becomes OPEN_TO_PENDING; the same save on a complete task with no
        // stored attachments becomes CLOSED_TO_PENDING.
        if (meetsRequirements) {
            if (hasPendingCompletion) {
                stateTransition = StateTransition.PENDING_TO_CLOSED
            } else if (!task.isComplete) {
                stateTransition = StateTransition.OPEN_TO_CLOSED
            } else if (task.isComplete) {
                //Edit Flow
                stateTransition = StateTransition.CLOSED_TO_CLOSED
            } else {
                throw IllegalStateException("Attempting to handle state change that this method should not be used for!")
            }
        } else {
            if (hasPendingCompletion) {
                stateTransition = StateTransition.PENDING_TO_PENDING
            } else if (!task.isComplete) {
                stateTransition = StateTransition.OPEN_TO_PENDING
            } else if (task.isComplete) {
                //Edit Flow
                stateTransition = StateTransition.CLOSED_TO_PENDING
            } else {
                throw IllegalStateException("Attempting to handle state change that this method should not be used for!")
            }
        }

        val areChangesSaved: Boolean
        when (stateTransition) {
            StateTransition.PENDING_TO_PENDING -> {
                // Passes null where DetailRemovalHandler passes the removed DocumentKind.
                areChangesSaved = pendingToPendingHandler.completeRatingTask(taskDocId, saveData, null)
            }
            StateTransition.PENDING_TO_CLOSED -> {
                //If meets requirements, complete
                val handler = pendingToCloseHandler
                // The item is fetched again through ModelFactory, and all edits below apply to
                // that instance rather than to task.
                val progressItem = ModelFactory.modelForDocumentId(taskDocId) as? SPProgressItem
                        ?: throw IllegalStateException("Could not get SPProgressItem for task with id " + taskDocId + "! Failed to complete task!")
                val choiceId = saveData.choiceId
                val pendingCompletion = progressItem.currentPendingCompletionStep?.pendingCompletion
                        ?: throw IllegalStateException("Pending Completion is null! Failed to handle completion")
                val completionStep = progressItem.currentCompletionStep
                        ?: throw IllegalStateException("Completion Step is null! Failed to handle completion")
                val template = SPSelectionTemplate.getById(saveData.selectionTemplateId)
                        ?: throw IllegalStateException("Failed to get Selection Template for id:: " + saveData.selectionTemplateId)
                val choice = template.getChoice(choiceId)
                        ?: throw IllegalStateException("Failed to get selection choice: " + saveData.choiceId + " from Selection Template: " + saveData.selectionTemplateId)
                // The existing pending completion is turned into the final one in place: metadata
                // and choice value first, then note, cost and photo details, score, tags and a
                // history entry.
                CompletionSupport.setSelectionTemplateMeta(pendingCompletion, saveData)
                pendingCompletion.value = choiceId
                val detailApplier = handler.ratingDetailsValidator
                RatingDetailApplier.applyNoteDetail(saveData, pendingCompletion, pendingCompletion, choice)
                detailApplier.applyCostDetail(saveData, pendingCompletion, pendingCompletion, choice)
                val editMediaHelper = MelneVelRatingEditMediaHelper(progressItem, pendingCompletion)
                RatingDetailApplier.applyPhotoDetail(choice, saveData, editMediaHelper, pendingCompletion)
                CompletionSupport.applyChoiceScore(template, choice, pendingCompletion)
                CompletionSupport.addCompletionTags(pendingCompletion, progressItem)
                CompletionSupport.addUpdateHistoryEntry(pendingCompletion)
                // Only after the details are applied is the pending flag cleared and the first
                // entry of pendingCompletionSteps dropped; a null list skips the removal.
                pendingCompletion.isPending = false
                progressItem.pendingCompletionSteps?.removeAt(0)
                // The resulting status transition is passed into CompletionRunnable along with the
                // completion, the media helper and the completion step.
                val statusTransition = CompletionSupport.applyStatusTagTransition(progressItem, pendingCompletion,
                        StatusTagTransitionType.OpenToClosed)
                val saveTask = CompletionRunnable(pendingCompletion, handler, progressItem, editMediaHelper,
                        statusTransition, completionStep, 6)
                // Attachments are linked and the local costs doc deleted only when the batch
                // succeeds, so a failed save leaves the local costs in place.
                areChangesSaved = handler.database.runBatch(saveTask)
                if (areChangesSaved) {
                    handler.attachAttachments(editMediaHelper.newAttachmentFactories, pendingCompletion)
                    handler.docStore.deleteDocument(saveData.localCostsId)
                }
            }
            StateTransition.OPEN_TO_CLOSED -> {
                //Submit Completion
                areChangesSaved = openToCloseHandler.editRating(taskDocId, saveData)
            }
            StateTransition.CLOSED_TO_CLOSED -> {
                areChangesSaved = closeToCloseHandler.completeRating(taskDocId, saveData, null)
            }
            StateTransition.OPEN_TO_PENDING -> {
                val handler = openToPendingHandler
                val progressItem = ModelFactory.modelForDocumentId(taskDocId) as? SPProgressItem
                        ?: throw IllegalStateException("Could not get SPProgressItem for task with id " + taskDocId + "! Failed to complete task!")
                val choiceId = saveData.choiceId
                val localCostsId = saveData.localCostsId
                val selectionTemplateId = saveData.selectionTemplateId
                val template = SPSelectionTemplate.getById(selectionTemplateId)
                        ?: throw IllegalStateException("Failed to get Selection Template for id:: " + selectionTemplateId)
                val choice = template.getChoice(choiceId)
                        ?: throw IllegalStateException("Failed to get selection choice: " + saveData.choiceId + " from Selection Template: " + selectionTemplateId)
                val completionStep = progressItem.currentCompletionStep
                        ?: throw IllegalStateException("Current Completion step is null! Failed to handle Open to Pending transition for task: " + taskDocId)
                // A new completion is created for the current step and marked pending, holding
                // whatever details were given so far.
                val user = AppSession.getInstance().currentUser
                val completion = SPItemCompletion(progressItem, completionStep)
                completion.createdBy = user
                completion.subType = "rating"
                completion.value = choiceId
                completion.isPending = true
                CompletionSupport.setSelectionTemplateMeta(completion, saveData)
                CompletionSupport.applyChoiceScore(template, choice, completion)
                CompletionSupport.addCompletionTags(completion, progressItem)

                val detailApplier = handler.ratingDetailsValidator
                // The comment is stored only when the choice enables notes and a non-empty one was
                // entered.
                if (choice.noteEnabled() && !saveData.comment.isNullOrEmpty()) {
                    completion.comment = saveData.comment
                }
                val costStore = detailApplier.docStore
                // A local costs doc that cannot be loaded counts as having no costs
                val costDoc = try {
                    // With a null localCostsId the !! throws inside the try, so that case also
                    // ends as no costs.
                    costStore.loadCostsByKey(saveData.localCostsId!!)
                } catch (e: Exception) {
                    null
                }
                val hasCosts = costDoc != null && costDoc.listOfCostEntries.isNotEmpty()
                // Costs entered for a choice that does not enable them are discarded; a failed
                // delete is only logged and does not stop the save.
                if (!choice.costEnabled() && hasCosts && !costStore.deleteDocument(saveData.localCostsId)) {
                    Timber.e("Failed to delete local costs doc!")
                }
                if (choice.costEnabled() && hasCosts) {
                    // costDoc!! holds here because hasCosts is true only when costDoc is non-null.
                    val costEntries = costDoc!!.listOfCostEntries
                    completion.costEntries = detailApplier.costCompletionHelper.buildCostEntryMap(costEntries)
                    completion.costSheetId = costDoc.costSheetId
                }

                val editMediaHelper = MelneVelRatingEditMediaHelper(progressItem, completion)
                val mediaList = saveData.mediaList
                // Media for a choice without photos are deleted; otherwise the helper processes
                // the edit changes and media list, and its newAttachmentFactories are attached
                // after a successful save.
                if (!choice.photoEnabled()) {
                    for (media in mediaList) {
                        media.deleteMedia()
                    }
                }
                if (choice.photoEnabled()) {
                    editMediaHelper.handleMediaChangesForRating(saveData.editChangesMap, saveData.mediaList, null)
                }

                val saveTask = DispatchRunnable(19, editMediaHelper, completion, progressItem, completionStep)
                areChangesSaved = handler.database.runBatch(saveTask)
                // localCostsId was read before the save, and the local doc is removed only once
                // the batch succeeds.
                if (areChangesSaved) {
                    handler.attachAttachments(editMediaHelper.newAttachmentFactories, completion)
                    handler.docStore.deleteDocument(localCostsId)
                }
            }
            StateTransition.CLOSED_TO_PENDING -> {
                areChangesSaved = closeToPendingHandler.reopenRating(taskDocId, saveData, null)
            }
            else -> throw IllegalStateException("Attempting to handle state change that this method should not be used for!")
        }

        if (!areChangesSaved) {
            EventBus.getDefault().post(MelneVelErrorEvent())
        }
    }

    /**
     * Checks each required detail of the choice against both the new saveData and the existing
     * completion, so a detail already on the completion meets the requirement. Example: cost is
     * required and the local costs doc has no entries, but completion.costEntries holds one entry,
     * so hasCostsOrExistingItems is true and the check passes. A single missing required detail
     * makes the result false, and a choice requiring nothing returns true.
     */
    fun meetsRequirements(selectionChoice: SelectionChoice, saveData: RatingCompletionData, completion: SPItemCompletion): Boolean {
        var requirementsMet = true

        //Check if user has not added to any fields
        val costDoc = if (saveData.localCostsId != null) docStore.loadCostsByKey(saveData.localCostsId) else null
        val hasCosts = costDoc != null && costDoc.listOfCostEntries.isNotEmpty()
        val hasCostsOrExistingItems = hasCosts || completion.costEntries?.isNotEmpty() == true

        if (selectionChoice.costRequired()) {
            if (!hasCostsOrExistingItems) {
                requirementsMet = false
            }
        }
        if (selectionChoice.noteRequired()) {
            // The note counts as missing only when both the new comment and the stored comment are
            // null or empty.
            if (saveData.comment.isNullOrEmpty() && completion.comment.isNullOrEmpty()) {
                requirementsMet = false
            }
        }
        if (selectionChoice.photoRequired()) {
            // Either new media in mediaList or existing attachmentIds on the completion meets a
            // photo requirement.
            if (saveData.mediaList.isEmpty()
                    && !(completion.attachmentIds?.isNotEmpty() == true)) {
                requirementsMet = false
            }
        }
        return requirementsMet
    }

}
