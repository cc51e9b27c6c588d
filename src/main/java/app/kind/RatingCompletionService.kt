/*
 * Completes a rating task by turning the chosen selection choice into the item's pending
 * completion and saving it in one database batch. completeRatingTask first resolves the progress
 * item, selection template, choice and pending completion, throwing IllegalStateException when any
 * of them is missing. It then fills in value, meta, score and tags through the CompletionSupport
 * helpers. Note, cost and photo details come from RatingDetailApplier, with the same pending
 * completion passed as both the old and the new completion. Attachment upload and deletion of the
 * local cost doc happen only after the batch reports success.
 */
package app.kind

import app.database2.DatabaseManager
import app.di2.AppSession
import app.dispatch.DispatchRunnable
import app.holder.TaggedHolder
import app.taskcost.TaskCostStore
import attachment.upload.AttachmentUploader
import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.completions.RatingCompletionData
import com.obmevia.sightplanlib.model.completions.completionFlow.MelneVelRatingEditMediaHelper
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate

class RatingCompletionService(
    attachmentUploadManager: AttachmentUploader,
    private val docStore: TaskCostStore,
    private val ratingDetailsValidator: RatingDetailApplier,
    private val database: DatabaseManager
) : CompletionSupport(attachmentUploadManager) {

    fun completeRatingTask(
        progressItemId: String?,
        completionData: RatingCompletionData,
        skipDetailType: DocumentKind?
    ): Boolean {

        // A null id, an unknown id and a model of another type all end in the same error.
        val progressItem = ModelFactory.modelForDocumentId(progressItemId) as? SPProgressItem
            ?: error("Could not get ProgressItem for task with id " +
                "$progressItemId! Failed to complete task!")

        val choiceId = completionData.choiceId
        val localTaskCostsId = completionData.localCostsId
        val templateId = completionData.selectionTemplateId

        val template = SPSelectionTemplate.getById(templateId)
            ?: throw IllegalStateException(
                "Failed to get Selection Template for id:: $templateId")

        val choice = template.getChoice(choiceId)
            ?: error("Failed to get selection choice: " +
                "${completionData.choiceId} from Selection Template: " +
                templateId)

        val currentCompletionStep = progressItem.currentPendingCompletionStep
            ?: throw IllegalStateException(
                "Failed to get Pending Completion doc! Pending to Pending transition has failed.")

        val ratingCompletion = currentCompletionStep.pendingCompletion
            ?: throw IllegalStateException(
                "Failed to get Pending Completion doc! Pending to Pending transition has failed.")

        // Read before any detail is changed; the same object is later handed to the dispatch
        // runnable.
        val documentProperties = ratingCompletion.documentProperties

        addUpdateHistoryEntry(ratingCompletion)

        ratingCompletion.value = choiceId
        setSelectionTemplateMeta(ratingCompletion, completionData)
        applyChoiceScore(template, choice, ratingCompletion)
        addCompletionTags(ratingCompletion, progressItem)

        val editMediaHelper =
            MelneVelRatingEditMediaHelper(progressItem, ratingCompletion)

        // With a skip kind, the completion's detail of that kind is removed and the other kinds
        // are kept in place. A note is set to null, photos are cleared through the media helper,
        // and costs become an empty map with a null sheet id. Null means nothing is removed.
        if (skipDetailType != null) {
            RatingDetailApplier.Companion.copyDetailsExcept(
                ratingCompletion, ratingCompletion, skipDetailType, editMediaHelper
            )
        }

        // Each detail is applied unless it is the skipped kind, so a null skipDetailType applies
        // all three. Cost goes through the injected instance because it needs the cost store.
        if (skipDetailType !== DocumentKind.NOTE) {
            RatingDetailApplier.Companion.applyNoteDetail(
                completionData, ratingCompletion, ratingCompletion, choice)
        }

        if (skipDetailType !== DocumentKind.COST) {
            ratingDetailsValidator.applyCostDetail(
                completionData, ratingCompletion, ratingCompletion, choice)
        }

        if (skipDetailType !== DocumentKind.PHOTO) {
            RatingDetailApplier.Companion.applyPhotoDetail(
                choice, completionData, editMediaHelper, ratingCompletion)
        }

        val user = AppSession.getInstance().user!!

        val taggedHolder = TaggedHolder(user = user, progressItem = progressItem)

        val dispatchRunnable = DispatchRunnable(
            20,
            editMediaHelper,
            ratingCompletion,
            taggedHolder,
            documentProperties)

        val wasSuccessful = database.runBatch(dispatchRunnable)

        // On failure nothing is uploaded and the local cost doc is kept; the batch result is
        // returned either way.
        if (wasSuccessful) {
            attachAttachments(
                editMediaHelper.newAttachmentFactories,
                ratingCompletion)

            docStore.deleteDocument(localTaskCostsId)
        }

        return wasSuccessful
    }

}
