/*
 * Fills in parts of a pending item completion during the completion flow: selection-template
 * metadata, a choice score, tags, a status-tag transition and an update-history entry. Each of
 * these is a static companion helper that writes straight onto the completion it is given. One
 * instance method uploads attachments once a completion exists. Subclasses such as the rating
 * service call the static helpers on the same completion object one after another, and call
 * attachAttachments only after their own save succeeds.
 */
package app.kind

import app.di2.AppSession
import app.media2.AppDate
import app.task3.ProgressItemHelper
import attachment.upload.AttachmentUploader
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.completions.CompletionHelper
import com.obmevia.sightplanlib.model.completions.RatingCompletionData
import com.obmevia.sightplanlib.model.status.StatusTagTransitionType
import com.obmevia.sightplanlib.model.status.helpers.StatusTagCompletionHelper
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import com.obmevia.sightplanlib.model.task.selection.UpdateHistory
import org.json.JSONException
import org.json.JSONObject

abstract class CompletionSupport(val attachmentUploadManager: AttachmentUploader) : ProgressItemHelper() {

    fun attachAttachments(
        attachmentList: List<Any>,
        completion: SPItemCompletion
    ) {
        // An empty list skips the uploader entirely; a non-empty one is cast to attachment
        // factories and handed over together with the completion.
        if (attachmentList.isNotEmpty()) {
            attachmentUploadManager.uploadForCompletion(attachmentList as List<AttachmentFactory>, completion)
        }
    }

    companion object {
        @JvmStatic
        fun setSelectionTemplateMeta(
            completion: SPItemCompletion,
            completionData: RatingCompletionData
        ) {
            // Replaces the completion's whole meta map with a fresh one holding only the template
            // id, so any earlier meta keys on the completion are gone afterwards.
            val selectionTemplateMap = HashMap<String, Any?>()
            selectionTemplateMap["selectionTemplateId"] = completionData.selectionTemplateId
            completion.completionMeta = selectionTemplateMap as Map<String, Any>
        }

        @JvmStatic
        fun applyChoiceScore(
            selectionTemplate: SPSelectionTemplate,
            choice: SelectionChoice,
            completion: SPItemCompletion
        ) {
            // Runs only when scoring is explicitly true; a null or false flag leaves the score and
            // scored fields untouched. With scoring on, a choice without a score throws
            // IllegalStateException before the completion is changed.
            if (selectionTemplate.scoringEnabled == true) {
                val score = choice.score
                    ?: error("Selection Choice score is null, but scorning is enabled!")

                completion.updateScore(score.toInt())
                completion.scored = selectionTemplate.scoringEnabled ?: false
            }
        }

        @JvmStatic
        fun addCompletionTags(completion: SPItemCompletion, progressItem: SPProgressItem) {
            CompletionHelper().addTagsToCompletion(completion, progressItem)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun applyStatusTagTransition(
            progressItem: SPProgressItem,
            ratingCompletion: SPItemCompletion,
            transitionType: StatusTagTransitionType
        ): JSONObject {
            // generate completion json
            val helper = progressItem.statusTagHelper
            // The change map is built before the pending status tag is read, and both feed the
            // generated JSON; currentCompletionStep must be set, or the !! below throws.
            val changeMap = helper.ensureAndGenerateChangeInfoMap(transitionType)
            val statusTagObject = helper.andClearPendingStatusTag

            val completionJSON = StatusTagCompletionHelper.generateCompletionJSON(
                statusTagObject,
                progressItem.currentCompletionStep!!.type,
                changeMap
            )

            // Each of the three keys is copied only when present, so an absent key leaves the
            // completion's earlier value in place. A value of the wrong type makes getString or
            // getBoolean throw JSONException, which this method declares.
            if (completionJSON.has("STCH_COMPLETION_INFO_STATUS_TAG_ID_KEY")) {
                ratingCompletion.statusTagId = completionJSON.getString(
                    "STCH_COMPLETION_INFO_STATUS_TAG_ID_KEY"
                )
            }

            if (completionJSON.has("STCH_COMPLETION_INFO_STATUS_TAG_TABLE_ID_KEY")) {
                ratingCompletion.statusTagTableId = completionJSON.getString(
                    "STCH_COMPLETION_INFO_STATUS_TAG_TABLE_ID_KEY"
                )
            }

            if (completionJSON.has("STCH_COMPLETION_INFO_STATUS_TAG_DOCUMENTATION_REQUIRED_KEY")) {
                ratingCompletion.statusTagDocumentationRequired = completionJSON.getBoolean(
                    "STCH_COMPLETION_INFO_STATUS_TAG_DOCUMENTATION_REQUIRED_KEY"
                )
            }

            return completionJSON
        }

        @JvmStatic
        fun addUpdateHistoryEntry(pendingCompletion: SPItemCompletion) {
            // A missing session user makes the !! throw before anything is added to the
            // completion's history.
            val user = AppSession.getInstance().user
            val hxUserId = user?.docId()!!
            val dateStrFormatted = AppDate().formatIso()
            val updateHistory = UpdateHistory(hxUserId, dateStrFormatted)
            pendingCompletion.addUpdateHistory(UpdateHistory.updateHistoryToMap(updateHistory))
        }
    }

}
