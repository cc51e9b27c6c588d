/*
 * Builds lists of AttachmentMediaData, each pairing an attachment UUID with a photo model, from
 * four sources: a form field's attachment ids, a serialized JSON array, a task's completion
 * blocks, and a completion's attachment ids. Every public method returns a Single that emits the
 * whole list once or an error. The id-based and block-based paths first group entries by UUID.
 * They then reduce each group to at most one remote photo through the private extension helpers,
 * so a group without an image yields no entry.
 */
package com.obmevia.sightplanlib.model.completions.completionFlow

import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.PhotosJSONConverter
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos
import io.reactivex.rxjava3.core.Single
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class CompletionAttachmentMediaDataBuilder {

    /**
     * Scans all ids and keeps the last one whose type is "spimageattachment". For ids [a, b] that
     * are both images, the result uses b. Returns null when no id qualifies.
     */
    private fun List<String>.toMediaDataFromIds(uuid: String): AttachmentMediaData? {
        var attachmentPhotos: RemoteAttachmentPhotos? = null
        this.forEach { attachmentId ->
            val type = AttachmentFactory.getAttachmentTypeFromId(attachmentId)
            if (type == "spimageattachment") attachmentPhotos = RemoteAttachmentPhotos(baseAttachmentId = attachmentId)
        }
        return attachmentPhotos?.toMediaDataModel(uuid)
    }

    /**
     * Uses the same last-match rule as toMediaDataFromIds, but over blocks: null blocks and blocks
     * whose discreteType is not "image" are skipped, and a list with no image block gives null.
     */
    private fun List<AttachmentMetaModel.Block?>.toMediaDataFromBlocks(uuid: String): AttachmentMediaData? {
        var attachmentPhotos: RemoteAttachmentPhotos? = null
        this.forEach { block ->
            if (block != null && block.discreteType == "image") {
                attachmentPhotos = RemoteAttachmentPhotos(baseAttachmentId = block.attachmentId)
            }
        }
        return attachmentPhotos?.toMediaDataModel(uuid)
    }

    private fun RemoteAttachmentPhotos.toMediaDataModel(uuid: String): AttachmentMediaData {
        return AttachmentMediaData(uuid, this)
    }

    /**
     * Groups ids by the UUID that AttachmentFactory derives from each one. LinkedHashMap keeps
     * UUIDs in first-seen order and ids within a group in input order. An id with no derivable
     * UUID throws at the !!, and the rating methods' catch turns that into onError.
     */
    private fun uuidMappingForAttachmentIds(attachmentsIds: List<String>): LinkedHashMap<String, MutableList<String>> {
        val uuidDict = LinkedHashMap<String, MutableList<String>>()
        attachmentsIds.forEach { attachmentId ->
            val uuid = AttachmentFactory.getUUIDFromId(attachmentId)!!
            val attachmentIdsGroupedToUuid = uuidDict[uuid] ?: arrayListOf<String>()
            attachmentIdsGroupedToUuid.add(attachmentId)
            uuidDict[uuid] = attachmentIdsGroupedToUuid
        }
        return uuidDict
    }

    fun attachmentMediaDataForFormField(completion: SPItemCompletion, formFieldId: String): Single<List<AttachmentMediaData>> {
        return Single.create { emitter ->
            val formResults = completion.formResults ?: HashMap<String, Any?>()
            var attachmentMediaDataList: ArrayList<AttachmentMediaData> = ArrayList()
            try {
                // These NullPointerExceptions are not JSONException, so the catch below does not
                // handle them; Single.create passes anything thrown in its block to the subscriber
                // as an error.
                val field = formResults[formFieldId] as? HashMap<*, *>
                        ?: throw NullPointerException("FormFieldId returned null result. Failed to build media list")
                val attachmentIds = field["attachmentIds"] as? List<String>
                        ?: throw NullPointerException("Form results attachmentIds property is null. Failed to build media list")
                // Unlike the rating paths, each id becomes its own entry with no grouping or
                // image-type filter, so two ids that share a UUID give two entries.
                attachmentIds.forEach { attachmentId ->
                    val uuid = AttachmentFactory.getUUIDFromId(attachmentId)
                    val photoAttachment = RemoteAttachmentPhotos(baseAttachmentId = attachmentId)
                    val mediaDataModel = AttachmentMediaData(attachmentUuid = uuid!!, photo = photoAttachment)
                    attachmentMediaDataList.add(mediaDataModel)
                }
                emitter.onSuccess(attachmentMediaDataList)
            } catch (exception: JSONException) {
                Timber.e("Failed to build attachment media data list from JSON Array")
                emitter.onError(exception)
            }
        }
    }

    fun attachmentMediaDataForJsonArray(mediaJSONArray: JSONArray): Single<List<AttachmentMediaData>> {
        return Single.create { emitter ->
            var attachmentMediaDataList: ArrayList<AttachmentMediaData> = ArrayList()
            try {
                 // Each element needs attachmentUuid and an attachmentPhotos object. A missing key
                 // throws JSONException, which fails the whole list rather than just that entry.
                 for (i in 0 until mediaJSONArray.length()) {
                     val attachmentJson: JSONObject = mediaJSONArray.getJSONObject(i)
                     val attachmentUuid = attachmentJson.getString("attachmentUuid")
                     val attachmentPhotosJson = attachmentJson.getJSONObject("attachmentPhotos")
                     // Entries whose photoState is neither PENDING nor REMOTE match no branch and
                     // are dropped without an error.
                     when {
                         attachmentPhotosJson.get("photoState") == "PENDING" -> {
                             // Pending photos are rebuilt through PhotosJSONConverter, while
                             // remote ones need only baseAttachmentId.
                             val attachmentPhotos = PhotosJSONConverter.jsonToPendingAttachmentPhotos(attachmentPhotosJson)
                             attachmentMediaDataList.add(AttachmentMediaData(attachmentUuid, attachmentPhotos))
                         }
                         attachmentPhotosJson.getString("photoState") == "REMOTE" -> {
                             val attachmentPhotos = attachmentPhotosJson.getString("baseAttachmentId")
                             attachmentMediaDataList.add(AttachmentMediaData(attachmentUuid, RemoteAttachmentPhotos(attachmentPhotos)))
                         }
                     }
                 }
                 emitter.onSuccess(attachmentMediaDataList)
            } catch (exception: JSONException) {
                Timber.e("Failed to build attachment media data list from JSON Array")
                emitter.onError(exception)
            }
        }
    }

    fun attachmentMediaDataForPhoto(task: SPProgressItem?): Single<List<AttachmentMediaData>> {
        // A null task fails at once, and the emitter block is never created.
        return if (task == null)  {
            Single.error(NullPointerException("Task is null. Unable to build attachment media data list"))
        } else {
            Single.create{emitter ->
                val attachmentMediaDataList: ArrayList<AttachmentMediaData> = ArrayList()
                try {
                    val completion = task.currentCompletionStep?.completion
                            ?: throw NullPointerException("Completion is null! Failed to build attachment data")
                    // Each UUID group reduces to at most one entry via toMediaDataFromBlocks.
                    // Groups without an image block are left out, so the result can be shorter
                    // than the key set or empty.
                    val attachmentBlocksGroupedByUuid: Map<String, List<AttachmentMetaModel.Block>> = completion.completionAttachmentBlocksGroupedByUuid()
                    attachmentBlocksGroupedByUuid.keys.forEach { uuid ->
                        val mediaDataModel = attachmentBlocksGroupedByUuid[uuid]?.toMediaDataFromBlocks(uuid)
                        if (mediaDataModel != null) attachmentMediaDataList.add(mediaDataModel)
                    }
                    emitter.onSuccess(attachmentMediaDataList)
                } catch (exception: Exception) {
                    Timber.e("Failed to build attachment media list for photo completion")
                    emitter.onError(exception)
                }
            }
        }
    }

    fun attachmentMediaDataForRating(task: SPProgressItem?): Single<List<AttachmentMediaData>> {
        return if (task == null)  {
            Single.error(NullPointerException("Task is null. Failed to build attachment media data list"))
        } else {
            Single.create { emitter ->
                try {
                    val attachmentMediaDataList: ArrayList<AttachmentMediaData> = ArrayList()
                    // A pending completion takes priority; otherwise the current step's completion
                    // is force-loaded. A null from either source ends in the "Completion is null"
                    // error.
                    val completion = when (task.hasPendingCompletion()) {
                        true -> task.currentPendingCompletionStep?.pendingCompletion
                        false -> task.currentCompletionStep?.forceLoadCompletion()
                    } ?: throw NullPointerException("Completion is null! Failed to build attachment data")
                    // A null attachmentIds throws here and is caught below, so subscribers get
                    // onError instead of a crash.
                    val attachmentIds = completion.attachmentIds!!
                    val attachmentIdsGroupedByUuid: Map<String, List<String>> = uuidMappingForAttachmentIds(attachmentIds)
                    // Suppose ids x and z share UUID u1 and are both image attachments, while y
                    // under u2 is not. The result is then one entry for u1 built from z, and u2 is
                    // dropped.
                    attachmentIdsGroupedByUuid.keys.forEach { uuid ->
                        val mediaDataModel = attachmentIdsGroupedByUuid[uuid]?.toMediaDataFromIds(uuid)
                        if (mediaDataModel != null) attachmentMediaDataList.add(mediaDataModel)
                    }
                    emitter.onSuccess(attachmentMediaDataList)
                } catch (exception: Exception) {
                    Timber.e("Failed to build attachment media list for rating")
                    emitter.onError(exception)
                }
            }
        }
    }

    /**
     * Works like the task-based overload but takes the completion directly, skipping the
     * pending-versus-current lookup.
     */
    fun attachmentMediaDataForRating(completion: SPItemCompletion?): Single<List<AttachmentMediaData>> {
        return if (completion == null) {
            Single.error(NullPointerException("Completion is null. Failed to build attachment media data list"))
        } else {
            Single.create { emitter ->
                try {
                    val attachmentMediaDataList: ArrayList<AttachmentMediaData> = ArrayList()
                    // An empty attachmentIds list gives an empty map and so an empty successful
                    // list.
                    val attachmentIds = completion.attachmentIds!!
                    val attachmentIdsGroupedByUuid: Map<String, List<String>> = uuidMappingForAttachmentIds(attachmentIds)
                    attachmentIdsGroupedByUuid.keys.forEach { uuid ->
                        val mediaDataModel = attachmentIdsGroupedByUuid[uuid]?.toMediaDataFromIds(uuid)
                        if (mediaDataModel != null) attachmentMediaDataList.add(mediaDataModel)
                    }
                    emitter.onSuccess(attachmentMediaDataList)
                } catch (exception: Exception) {
                    Timber.e("Failed to build attachment media list for rating")
                    emitter.onError(exception)
                }
            }
        }
    }
}
