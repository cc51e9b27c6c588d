/*
 * Reopens the item's current rating step. It un-completes the step, and also its completion when a
 * user is signed in, then builds a pending completion from the submitted data. That completion is
 * saved in one batch with a ClosedToOpen status tag payload. Details come from the data through
 * RatingDetailApplier's apply helpers, or are copied from the existing completion when a
 * runnableHandler is given. Attachments are queued and local costs deleted only after a successful
 * batch.
 */
package app.kind

import app.di2.AppSession
import app.database2.DatabaseManager
import app.taskcost.TaskCostStore
import attachment.upload.AttachmentUploader

import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.completions.RatingCompletionData
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionSaveRunnable
import com.obmevia.sightplanlib.model.completions.completionFlow.MelneVelRatingEditMediaHelper
import com.obmevia.sightplanlib.model.status.StatusTagTransitionType
import com.obmevia.sightplanlib.model.status.helpers.StatusTagCompletionHelper
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate

class ReopenRatingHandler(
	attachmentUploadManager: AttachmentUploader,
	val docStore: TaskCostStore,
	val ratingDetailsValidator: RatingDetailApplier,
	val database: DatabaseManager,
) : CompletionSupport(attachmentUploadManager) {

	fun reopenRating(
		taskId: String,
		data: RatingCompletionData,
		runnableHandler: DocumentKind?,
	): Boolean {
		val model = ModelFactory.modelForDocumentId(taskId)

		val item = model as? SPProgressItem
			?: throw IllegalStateException("Could not get SPProgressItem for task with id $taskId! Failed to complete task!")

		val choiceId = data.choiceId

		val user = AppSession.getInstance().user

		val step = item.currentCompletionStep
			?: throw IllegalStateException("Completion Step is null! Failed to handle completion")

		val completion = step.completion

		// This runs before the template and choice lookups, so a failed lookup throws after the
		// step has already been un-completed in memory.
		step.uncomplete(user)

		// With no signed-in user the completion itself is not un-completed.
		user?.let { completion.uncomplete(user) }

		val previousChoice = SPSelectionTemplate.getById(data.selectionTemplateId)

			checkNotNull(previousChoice) {"Failed to get Selection Template for id:: ${data.selectionTemplateId}"}

		val choice = previousChoice.getChoice(choiceId)

		checkNotNull (choice){"Failed to get selection choice: ${data.choiceId} from Selection Template: ${data.selectionTemplateId}"}

		val spItemCompletion = SPItemCompletion(item, step)

		val ratingEditMediaHelper =
			MelneVelRatingEditMediaHelper(item, spItemCompletion)

		spItemCompletion.createdBy = user
		spItemCompletion.subType = "rating"
		spItemCompletion.value = choiceId
		// Marked pending, where the completing handler sets isCompletionEdit instead.
		spItemCompletion.isPending = true

		if (runnableHandler == null) {
			RatingDetailApplier.applyNoteDetail(data, spItemCompletion, completion, choice)
			ratingDetailsValidator.applyCostDetail(data, completion!!, spItemCompletion, choice)
			RatingDetailApplier.applyPhotoDetail(choice, data, ratingEditMediaHelper, completion)
		} else {
			RatingDetailApplier.copyDetailsExcept(spItemCompletion, completion!!, runnableHandler, ratingEditMediaHelper)
		}

		setSelectionTemplateMeta(spItemCompletion, data)
		applyChoiceScore(previousChoice, choice, spItemCompletion)

		addCompletionTags(spItemCompletion, item)

		val sthItem = item.statusTagHelper

		// The same payload built from this map is written into the pending history stubs and then
		// passed to the save runnable.
		val map = sthItem.ensureAndGenerateChangeInfoMap(StatusTagTransitionType.ClosedToOpen)

		val payload = StatusTagCompletionHelper.generateReopenJSON(item.currentCompletionStep!!.type, map)

		sthItem.replacePendingCompletionInfoHistoryStubs(null, payload)

		// The argument order here (step, this, user, payload) differs from the completing
		// handler's (payload, this, step, user).
		val runnable = CompletionSaveRunnable(
			ratingEditMediaHelper, spItemCompletion, completion, item,  step, this, user, payload
		)

		val completionSuccess = database.runBatch(runnable)

		if (completionSuccess) {
			attachAttachments(
				ratingEditMediaHelper.newAttachmentFactories,
				spItemCompletion
			)

			// Runs only after success, so a failed batch leaves the local costs document in place.
			docStore.deleteDocument(data.localCostsId)
		}

		return completionSuccess
	}
}
