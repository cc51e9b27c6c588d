/*
 * Turns stored JSON completion info into form-field maps, attachment factories and status-tag
 * values on an SPItemCompletion, and removes the cost documents and image media that such JSON
 * refers to. The single instance method works through the injected cost store, while the static
 * companion helpers read one JSONObject and write either into a caller's HashMap or into the
 * completion. Both attachment builders call clearAttachmentMetaModelBlock on the completion before
 * adding their factories to the caller's list. Missing required keys surface as JSONException from
 * org.json getters.
 */
package app.completion.form

import app.cost.CompletionCostMapper
import app.database2.DatabaseManager
import app.task3.ProgressItemHelper
import app.taskcost.TaskCostStore
import attachment.upload.AttachmentUploader
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentAudio
import com.obmevia.sightplanlib.model.task.creation.PhotosJSONConverter
import com.obmevia.sightplanlib.model.task.creation.TaskAttachmentHelper
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the attachment uploader and cost document store as public properties; costCompletionHelper
 * is a plain constructor parameter, not a property.
 */
abstract class CompletionFormHelper(
    val attachmentUploadManager: AttachmentUploader,
    val documentStore: TaskCostStore,
    costCompletionHelper: CompletionCostMapper
) : ProgressItemHelper() {

    /**
     * If an entry is not a JSON object, getJSONObject throws partway through, and documents
     * already deleted stay deleted; for example, [{}, {"costsDocId":"x"}] deletes only "x".
     */
    @Throws(JSONException::class)
    fun deleteCostDocuments(formResults: JSONArray) {
        // Every entry of the form results, including the last, is checked for a cost document
        val formFieldCount = formResults.length()
        // When formResults is empty, formFieldCount is 0 and this range is empty, so nothing is
        // deleted.
        for (i in 0 until formFieldCount) {
            val formField = formResults.getJSONObject(i)
            if (!formField.has("costsDocId")) {
                continue
            }
            val docId = formField.getString("costsDocId")
            documentStore.deleteDocument(docId)
        }
    }

    companion object {

        @JvmStatic
        @Throws(JSONException::class)
        fun copySingleValueFormField(fieldResult: JSONObject, formField: HashMap<String, Any?>) {
            // completionMeta must be present, because JSONObject.get throws JSONException for an
            // absent key, so this fails before "value" is examined.
            formField["completionMeta"] = fieldResult.get("completionMeta")
            // Without a "value" key the map keeps any "value" entry it already held.
            if (!fieldResult.has("value")) {
                return
            }
            val valueString = fieldResult.getString("value")
            formField["value"] = valueString
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun copyMultiValueFormField(fieldResult: JSONObject, formField: HashMap<String, Any?>) {
            formField["completionMeta"] = fieldResult.get("completionMeta")
            if (!fieldResult.has("values")) {
                return
            }
            val valuesArray = fieldResult.getJSONArray("values")
            val values = ArrayList<String>()
            val valuesCount = valuesArray.length()
            for (i in 0 until valuesCount) {
                values.add(valuesArray.getString(i))
            }
            formField["values"] = values
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun deleteImageAttachments(completionInfo: JSONObject) {
            val imageAttachmentArray = completionInfo.getJSONArray("imageAttachments")
            val attachmentCount = imageAttachmentArray.length()
            for (i in 0 until attachmentCount) {
                val imageAttachment = imageAttachmentArray.getJSONObject(i)
                val attachmentUuid = imageAttachment.getString("attachmentUuid")
                val photoJSON = imageAttachment.getJSONObject("attachmentPhotos")
                val pendingPhotos = PhotosJSONConverter.jsonToPendingAttachmentPhotos(
                    photoJSON
                )
                val mediaData = AttachmentMediaData(attachmentUuid, pendingPhotos, null)
                mediaData.deleteMedia()
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun addImageAttachmentFactories(
            completionInfo: JSONObject,
            attachmentFactories: MutableList<in AttachmentFactory>,
            newCompletion: SPItemCompletion
        ) {
            // The block is cleared before any JSON is read, so if parsing throws, the completion
            // is left cleared with no factories added.
            newCompletion.clearAttachmentMetaModelBlock()
            val attachmentMediaDatas = ArrayList<AttachmentMediaData>()
            val imageAttachmentArray = completionInfo.getJSONArray("imageAttachments")
            val attachmentCount = imageAttachmentArray.length()
            for (i in 0 until attachmentCount) {
                val imageAttachment = imageAttachmentArray.getJSONObject(i)
                val attachmentUuid = imageAttachment.getString("attachmentUuid")
                val photoJSON = imageAttachment.getJSONObject("attachmentPhotos")
                val pendingPhotos = PhotosJSONConverter.jsonToPendingAttachmentPhotos(
                    photoJSON
                )
                val mediaData = AttachmentMediaData(attachmentUuid, pendingPhotos, null)
                attachmentMediaDatas.add(mediaData)
            }
            // Every entry is parsed before any factory is created, so one bad entry means no
            // factories at all; the new factories are appended after whatever the caller's list
            // already holds.
            attachmentFactories.addAll(
                TaskAttachmentHelper.createAttachmentFactoriesAndAddToCompletion(
                    attachmentMediaDatas,
                    newCompletion
                )
            )
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun addAudioAttachmentFactory(
            fieldResult: JSONObject,
            attachmentFactories: MutableList<in AttachmentFactory>,
            newCompletion: SPItemCompletion
        ) {
            // subType is required even when not audio; any other value makes the method a no-op
            // that leaves the completion's block untouched.
            val subType: String = fieldResult.getString("subType")
            if (subType == "audio") {
                newCompletion.clearAttachmentMetaModelBlock()
                val audioFileName: String = fieldResult.getString("audioFileName")
                val attachmentAudio = PendingAttachmentAudio(audioFileName)
                attachmentFactories.add(
                    TaskAttachmentHelper.attachmentFactoryForPendingAttachmentAudio(
                        attachmentAudio,
                        newCompletion.locationRoot!!,
                        DatabaseManager.getInstance().generateUUID()
                    )
                )
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun applyStatusTagInfo(completionInfo: JSONObject, newCompletion: SPItemCompletion) {
            if (completionInfo.has("STCH_COMPLETION_INFO_STATUS_TAG_ID_KEY")) {
                newCompletion.statusTagId = completionInfo.getString("STCH_COMPLETION_INFO_STATUS_TAG_ID_KEY")
            }
            if (completionInfo.has("STCH_COMPLETION_INFO_STATUS_TAG_TABLE_ID_KEY")) {
                newCompletion.statusTagTableId = completionInfo.getString("STCH_COMPLETION_INFO_STATUS_TAG_TABLE_ID_KEY")
            }
            if (completionInfo.has("STCH_COMPLETION_INFO_STATUS_TAG_DOCUMENTATION_REQUIRED_KEY")) {
                newCompletion.statusTagDocumentationRequired = completionInfo.getBoolean("STCH_COMPLETION_INFO_STATUS_TAG_DOCUMENTATION_REQUIRED_KEY")
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun copyCommentToFormField(
            pendingFormFieldInfo: JSONObject,
            formField: HashMap<String, Any?>,
            choice: SelectionChoice
        ) {
            // Without a comment, a choice that requires a note throws IllegalStateException and
            // any other choice simply returns. With a comment, it is copied only when notes are
            // enabled for the choice and is dropped otherwise.
            val hasNoteInCompletionInfo = pendingFormFieldInfo.has("comment")
            if (!hasNoteInCompletionInfo) {
                if (choice.noteRequired()) {
                    throw IllegalStateException("Note is required but the completion info doesn't have a note!")
                }
                return
            }
            if (choice.noteEnabled()) {
                formField["comment"] = pendingFormFieldInfo.get("comment")
            }
        }
    }
}
