/*
 * Turns submitted rating data into a new completion for a progress item's current step, marks it
 * as a completion edit, and saves it in one database batch. The item, step, selection template and
 * chosen choice are resolved first, and an IllegalStateException is thrown if any is missing.
 * Details are then either filled from the data or copied from the existing completion, and
 * template meta, score and tags are added through the inherited CompletionSupport helpers. Status
 * tag fields are read from a generated JSON payload. New attachments are queued and the local cost
 * document is deleted only when the batch succeeds.
 */
package app.kind

import app.di2.AppSession
import app.media2.AppDate
import app.database2.DatabaseManager
import app.taskcost.TaskCostStore
import attachment.upload.AttachmentUploader

import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.completions.RatingCompletionData
import com.obmevia.sightplanlib.model.completions.completionFlow.CompletionSaveRunnable
import com.obmevia.sightplanlib.model.completions.completionFlow.MelneVelRatingEditMediaHelper
import com.obmevia.sightplanlib.model.status.helpers.StatusTagCompletionHelper
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate

class CompleteRatingHandler(
	attachmentUploadManager: AttachmentUploader,
	val docStore: TaskCostStore,
	val ratingDetailsValidator: RatingDetailApplier,
	val database: DatabaseManager,
) : CompletionSupport(attachmentUploadManager) {

	/**
	 * Returns database.runBatch's result. It throws before any save when the model is not an
	 * SPProgressItem, when there is no current step, or when the template or choice lookup returns
	 * null.
	 */
	fun completeRating(
		taskId: String,
		data: RatingCompletionData,
		runnableClass: DocumentKind?,
	): Boolean {
		val task = ModelFactory.modelForDocumentId(taskId)

		val item = task as? SPProgressItem
			?: throw IllegalStateException("Could not get ProgressItem for task with id $taskId! Failed to complete task!")

		val choiceId = data.choiceId

		val user = AppSession.getInstance().user

		val step = item.currentCompletionStep
			?: throw IllegalStateException("Completion Step is null! Failed to handle completion")

		// The completion!! in either branch below throws NullPointerException if the step has no
		// completion; after that, the status tag and reopen fields below use it directly.
		val completion = step.completion

		val spItemCompletion = SPItemCompletion(item, step)

		// One helper instance serves the detail branch, the save runnable and the post-save
		// attachAttachments call, so the attachment factories it gathers are the ones uploaded.
		val ratingEditMediaHelper =
			MelneVelRatingEditMediaHelper(item, spItemCompletion)

		// Despite its name this holds the selection template; the actual choice is looked up from
		// it by choiceId next.
		val previousChoice = SPSelectionTemplate.getById(data.selectionTemplateId)

		checkNotNull (previousChoice) {"Failed to get Selection Template for id:: ${data.selectionTemplateId}"}

		val choice = previousChoice.getChoice(choiceId)

		checkNotNull(choice) {"Failed to get selection choice: ${data.choiceId} from Selection Template: ${data.selectionTemplateId}"}

		// With no removal target the note, cost and photo details come from data; otherwise
		// they are copied from it.
		if (runnableClass == null) {
			RatingDetailApplier.validateNoteDetail(data, spItemCompletion, completion, choice)
			ratingDetailsValidator.validateCostDetail(data, completion!!, spItemCompletion, choice)
			RatingDetailApplier.validatePhotoDetail(choice, data, ratingEditMediaHelper, completion)
		} else {
			RatingDetailApplier.copyDetailsExcept(spItemCompletion, completion!!, runnableClass, ratingEditMediaHelper)
		}

		// These inherited helpers run on both branches, after the note, cost and photo details are
		// set.
		setSelectionTemplateMeta(spItemCompletion, data)
		applyChoiceScore(previousChoice, choice, spItemCompletion)
		addCompletionTags(spItemCompletion, item)

		spItemCompletion.createdBy = user
		spItemCompletion.subType = "rating"
		spItemCompletion.value = choiceId
		spItemCompletion.isCompletionEdit = true

		// carry the previous completion's status tag over to the new completion
		val sthItem = item.statusTagHelper

		sthItem.pushNewStatus(completion.getStatusTagWithDefaultFallback())

		// The pending tag is read after the push above and is the only tag that feeds the payload.
		val pendingStatusTag = sthItem.andClearPendingStatusTag

		// The step type comes from re-reading item.currentCompletionStep, not the local step, and
		// the trailing null is passed as is.
		val payload =
			StatusTagCompletionHelper.generateCompletionJSON(pendingStatusTag, item.currentCompletionStep!!.type, null)

		// Each of the three keys is copied only if the payload has it, so a missing key leaves
		// that completion field untouched.
		if (payload.has("STCH_COMPLETION_INFO_STATUS_TAG_ID_KEY")) {
			spItemCompletion.statusTagId =
				payload.getString("STCH_COMPLETION_INFO_STATUS_TAG_ID_KEY")
		}
		if (payload.has("STCH_COMPLETION_INFO_STATUS_TAG_TABLE_ID_KEY")) {
			spItemCompletion.statusTagTableId =
				payload.getString("STCH_COMPLETION_INFO_STATUS_TAG_TABLE_ID_KEY")
		}
		if (payload.has("STCH_COMPLETION_INFO_STATUS_TAG_DOCUMENTATION_REQUIRED_KEY")) {
			spItemCompletion.statusTagDocumentationRequired =
				payload.getBoolean("STCH_COMPLETION_INFO_STATUS_TAG_DOCUMENTATION_REQUIRED_KEY")
		}

		// update runs before the batch is built, so the step handed to the runnable has already
		// taken in the new completion.
		step.update(spItemCompletion)

		// With no signed-in user this stores null.
		step.lastReopenedById = user?.docId()

		// The two timestamps come from separate now() calls and can differ by a few milliseconds.
		step.lastReopenedAt = AppDate(AppDate.now(null).millis)
		completion.lastReopenedAt = AppDate(AppDate.now(null).millis)
		completion.lastReopenedBy = user

		val runnable = CompletionSaveRunnable(
			ratingEditMediaHelper, spItemCompletion, completion, item, payload, this, step, user
		)

		val completionSuccess = database.runBatch(runnable)

		if (completionSuccess) {
			attachAttachments(
				ratingEditMediaHelper.newAttachmentFactories,
				spItemCompletion
			)

			// The deletion runs only after success, so on failure the local costs stay in the
			// store.
			docStore.deleteDocument(data.localCostsId)
		}

		return completionSuccess
	}
}
