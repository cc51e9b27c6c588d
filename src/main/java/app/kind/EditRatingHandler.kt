/*
 * Saves an edit to a rating on the item's current step. It rebuilds a completion from submitted
 * data and checks the choice's note, cost and photo rules inline rather than through
 * RatingDetailApplier's apply or validate helpers. A note, costs or photos that are required but
 * missing throw IllegalStateException. Costs or media supplied for a choice that disables them are
 * deleted on the spot. The status tag payload comes from the inherited applyStatusTagTransition
 * with OpenToClosed, and a TaskEditRunnable writes everything in one batch. Attachments and
 * deletion of the local cost doc follow only a successful batch.
 */
package app.kind

import app.di2.AppSession
import app.database2.DatabaseManager
import app.taskcost.TaskCostStore
import attachment.upload.AttachmentUploader

import com.obmevia.sightplanlib.model.ModelFactory
import com.obmevia.sightplanlib.model.completions.RatingCompletionData
import com.obmevia.sightplanlib.model.completions.completionFlow.MelneVelRatingEditMediaHelper
import com.obmevia.sightplanlib.model.status.StatusTagTransitionType
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanmobile.feature.assignment.create_edit.edit.TaskEditRunnable

import org.json.JSONException

import timber.log.Timber

class EditRatingHandler(
	attachmentUploadManager: AttachmentUploader,
	val docStore: TaskCostStore,
	val ratingDetailsValidator: RatingDetailApplier,
	val database: DatabaseManager,
) : CompletionSupport(attachmentUploadManager) {

	/**
	 * Returns runBatch's result. Unlike the completing and reopening handlers, the step is not
	 * null-checked here and is passed to SPItemCompletion as is.
	 */
	@Throws(JSONException::class)
	fun editRating(taskId: String, ratingCompletionData: RatingCompletionData): Boolean {

		val task = ModelFactory.modelForDocumentId(taskId)

		val item = task as? SPProgressItem
			?: throw IllegalStateException("Could not get ProgressItem for task with id $taskId! Failed to complete task!")

		val choiceId = ratingCompletionData.choiceId

		val localCostId = ratingCompletionData.localCostsId

		val previousChoice = SPSelectionTemplate.getById(ratingCompletionData.selectionTemplateId)

		checkNotNull(previousChoice) {"Failed to get Selection Template for id:: ${ratingCompletionData.selectionTemplateId}"}

		val choice = previousChoice.getChoice(choiceId)

		checkNotNull(choice) {"Failed to get selection choice: ${ratingCompletionData.choiceId} from Selection Template: ${ratingCompletionData.selectionTemplateId}"}

		val step = item.currentCompletionStep
		val spItemCompletion = SPItemCompletion(item, step)

		val loggedInUser = AppSession.getInstance().user

		spItemCompletion.createdBy = loggedInUser
		spItemCompletion.subType = "rating"
		spItemCompletion.value = choiceId

		setSelectionTemplateMeta(spItemCompletion, ratingCompletionData)
		applyChoiceScore(previousChoice, choice, spItemCompletion)
		addCompletionTags(spItemCompletion, item)

		// Null and "" both count as no note; with comment "" and noteRequired() true, the next
		// check throws.
		val noteEntered = ratingCompletionData.comment.isNullOrEmpty().not()

		if (noteEntered.not() && choice.noteRequired()) {
			throw IllegalStateException("Note is required but the completion info doesn't have a note!")
		}

		// A note given for a choice with notes disabled is dropped, not rejected.
		if (choice.noteEnabled() && noteEntered) {
			spItemCompletion.comment = ratingCompletionData.comment
		}

		// Costs are loaded through the validator's docStore, while the final deletion below goes
		// through this class's own docStore.
		val loadedCosts = ratingDetailsValidator.docStore

		// Any exception, including the NullPointerException from !! when localCostsId is null,
		// becomes null and is treated as no costs.
		val localCostsModel =
			try {
				loadedCosts.loadCostsByKey(ratingCompletionData.localCostsId!!)
			} catch (e: Exception) {
				null
			}

		// True only when the model loaded and has at least one entry; a null model or an empty
		// list both give false.
		val costEntered = localCostsModel?.listOfCostEntries.isNullOrEmpty().not()

		if (costEntered.not() && choice.costRequired()) {
			throw IllegalStateException("Costs are required but the completion info doesn't have a localCostId!")
		}

		// Costs entered for a choice with costs disabled are deleted here; a failed delete is only
		// logged and the edit goes on.
		if (choice.costEnabled().not() && costEntered) {
			val deleted = loadedCosts.deleteDocument(ratingCompletionData.localCostsId)
			if (!deleted) {
				Timber.e("Failed to delete local costs doc!")
			}
		}

		// Entries and the sheet id are copied only when costs are both enabled and entered.
		if (localCostsModel != null) {
			if (choice.costEnabled() && costEntered) {

				val completionCostEntries = ratingDetailsValidator.costCompletionHelper.buildCostEntryMap(localCostsModel.listOfCostEntries)
				spItemCompletion.costEntries = completionCostEntries
				spItemCompletion.costSheetId = localCostsModel.costSheetId
			}
		}

		val ratingEditMediaHelper =
			MelneVelRatingEditMediaHelper(item, spItemCompletion)

		val mediaList = ratingCompletionData.mediaList

		// Only the media list is checked; editChangesMap plays no part in this flag.
		val nothingChanged = mediaList.isEmpty()

		if (nothingChanged.not() && choice.photoEnabled().not()) {
			// photos are not enabled for this choice, discard the captured media
			mediaList.forEach {
				it.deleteMedia()
			}
		}

		if (nothingChanged && choice.photoRequired()) {
			throw IllegalStateException(
				"Photos are required but the completion info doesn't have any photos!")
		}

		// The third argument is passed as null.
		if (choice.photoEnabled() && nothingChanged.not()) {
			ratingEditMediaHelper.handleMediaChangesForRating(
				ratingCompletionData.editChangesMap,
				ratingCompletionData.mediaList, null)
		}

		val payload = applyStatusTagTransition(item, spItemCompletion, StatusTagTransitionType.OpenToClosed)

		val runnable =
			TaskEditRunnable(
				ratingEditMediaHelper, spItemCompletion, this,
				item,  payload, step, loggedInUser)

		val completionSuccess = database.runBatch(runnable)

		if (completionSuccess) {
			attachAttachments(ratingEditMediaHelper.newAttachmentFactories, spItemCompletion)
			// Deletes by the localCostsId captured at the start, after every check has passed and
			// the batch has succeeded.
			docStore.deleteDocument(localCostId)
		}

		return completionSuccess
	}
}
