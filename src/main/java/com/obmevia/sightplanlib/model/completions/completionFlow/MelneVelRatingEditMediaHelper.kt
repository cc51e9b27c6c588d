/*
 * Works out the attachment changes for an edited rating completion: which old image attachments to
 * soft-delete, which remote ids to keep on newCompletion, and which pending media need new
 * attachment factories. A caller first runs handleMediaChangesForRating or
 * buildAttachmentsToDeleteAndClear, which fill the shared lists newAttachmentFactories and
 * attachmentsToDelete, and then calls saveChanges to persist them. saveChanges saves new
 * attachments before marking old ones deleted, so a failed save throws before anything is
 * soft-deleted. Both lists are only ever appended to.
 */
package com.obmevia.sightplanlib.model.completions.completionFlow

import app.media2.AppDate
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment
import com.obmevia.sightplanlib.model.task.EditType
import com.obmevia.sightplanlib.model.task.MediaEditEvent
import com.obmevia.sightplanlib.model.task.MediaEditTrackerKey
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.AttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.TaskAttachmentHelper

class MelneVelRatingEditMediaHelper(
    private val progressItem: SPProgressItem,
    private val newCompletion: SPItemCompletion
) {

    /**
     * Gets one factory for each PENDING photo in handleMediaChangesForRating, and each factory is
     * saved by saveChanges.
     */
    val newAttachmentFactories: MutableList<AttachmentFactory> = mutableListOf()
    /**
     * Holds image attachment variants of removed photos; they are flagged as soft-deleted only
     * when saveChanges runs.
     */
    private val attachmentsToDelete: MutableList<SPAttachment> = mutableListOf()
    private val mediaBuilder = CompletionAttachmentMediaDataBuilder()

    private fun buildAttachmentMediaDataForRating(completion: SPItemCompletion): List<AttachmentMediaData> {
        // blockingGet holds the calling thread until the builder's result is ready.
        return mediaBuilder.attachmentMediaDataForRating(completion).blockingGet()
    }

    private fun buildAttachmentsToDelete(
        changesMap: Map<String, MediaEditEvent>,
        oldMediaDataList: List<AttachmentMediaData>
    ) {
        // Only PHOTO keys with a PHOTO_DELETE event whose uuid matches an old media entry add
        // attachments; other edit types and unmatched uuids are skipped.
        for (key in changesMap.keys) {
            val editKey: MediaEditTrackerKey = key.toMediaTrackerKey()
            val event: MediaEditEvent? = changesMap[key]

            getAttachmentMediaDataForUuid(editKey.attachmentUUID, oldMediaDataList)?.let { mediaData ->
                when (editKey.editType) {
                    EditType.PHOTO -> {
                        if (event == MediaEditEvent.PHOTO_DELETE) {
                            // The cast requires a deleted photo to be remote; a photo in any other
                            // state throws ClassCastException here.
                            val remoteAttachment =
                                mediaData.photo as RemoteAttachmentPhotos
                            attachmentsToDelete.addAll(
                                getImageAttachmentsForDelete(
                                    remoteAttachment.baseAttachmentId
                                )
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    private fun shouldCopyOldAttachmentIds(
        changesMap: Map<String, MediaEditEvent>,
        newList: List<AttachmentMediaData>
    ): Boolean = changesMap.isEmpty() && newList.isEmpty()

    private fun copyOldAttachmentIds(oldCompletion: SPItemCompletion) {
        newCompletion.addAttachmentIds(oldCompletion.attachmentIds!!)
    }

    private fun getAttachmentMediaDataForUuid(
        uuid: String,
        list: List<AttachmentMediaData>
    ): AttachmentMediaData? {
        for (data in list) {
            if (data.attachmentUuid == uuid) {
                return data
            }
        }
        return null
    }

    // Keys have the form "<attachmentUuid>_<EditType>"
    private fun String.toMediaTrackerKey(): MediaEditTrackerKey {
        // Only the first two pieces are used, so "abc_PHOTO" gives uuid "abc" and EditType.PHOTO;
        // a second piece that is not an EditType name throws IllegalArgumentException.
        val split = this.split("_")
        return MediaEditTrackerKey(split[0], EditType.valueOf(split[1]))
    }

    /**
     * Marks every image variant of each attachment id on the completion for deletion, then empties
     * newCompletion's ids.
     */
    fun buildAttachmentsToDeleteAndClear(completion: SPItemCompletion) {
        completion.attachmentIds!!.forEach { uuid ->
            attachmentsToDelete.addAll(getImageAttachmentsForDelete(uuid!!))
        }
        newCompletion.clearAttachmentIds()
    }

    private fun getImageAttachmentsForDelete(baseAttachmentId: String): MutableList<SPAttachment> {
        val attachments = mutableListOf<SPAttachment>()
        // Fetches one attachment per variant of the base id; if any variant is missing, the whole
        // call throws and no partial list is returned.
        ImageAttachmentFactory.ATTACHMENT_FACTORY_VARIANTS.forEach {
            val attachment =
                ImageAttachmentFactory.getAttachment(baseAttachmentId, it)

            if (attachment != null) {
                attachments.add(attachment)
            } else {
                throw NullPointerException("Attachment is null. Failed to get all required attachments for delete")
            }
        }
        return attachments
    }

    fun handleMediaChangesForRating(
        changesMap: Map<String, MediaEditEvent>,
        newList: List<AttachmentMediaData>,
        currentCompletion: SPItemCompletion?
    ) {
        // For example, an empty changesMap and an empty newList keep the old ids; either one being
        // non-empty rebuilds the ids from scratch.
        if (shouldCopyOldAttachmentIds(changesMap, newList)) {
            currentCompletion?.let { copyOldAttachmentIds(it) }
            return
        }

        currentCompletion?.let { buildAttachmentsToDelete(changesMap,
            buildAttachmentMediaDataForRating(it)
        ) }
        // The ids are rebuilt from newList alone, so a kept remote photo stays only through its
        // own entry there.
        newCompletion.clearAttachmentIds()

        for (mediaData in newList) {
            val photo: AttachmentPhotos = mediaData.photo
            when (photo.state) {
                AttachmentState.REMOTE -> {
                    // A remote photo keeps its existing base id, while a PENDING photo gets a new
                    // factory that is given newCompletion.
                    newCompletion.addAttachmentId((photo as RemoteAttachmentPhotos).baseAttachmentId)
                }
                AttachmentState.PENDING -> {
                    newAttachmentFactories.add(TaskAttachmentHelper.createAndSetAttachmentFactoryForRatingCompletion(
                        mediaData,
                        newCompletion
                    ))
                }
                else -> {}
            }
        }

    }

    fun saveChanges() {
        // Ties saved files to the progress item's docId, to a parent id only when the item is an
        // SPTask, and to the type "task".
        val attachmentInfo = AttachmentFactory.AttachmentInfo(
            progressItem.docId()!!,
            if (progressItem is SPTask) progressItem.parentId else null,
            "task"
        )

        newAttachmentFactories.forEach {
            val didSaveAttachments = it.saveAttachmentsWithAttachmentInfo(attachmentInfo)
            if (!didSaveAttachments) {
                throw IllegalStateException("Failed to save attachments!")
            }
        }

        attachmentsToDelete.forEach {
            it.softDelete = true
            // Each removal is a soft delete stamped with the current date. Only image and audio
            // attachments are saved; any other subtype is flagged in memory but not persisted.
            it.softDeleteDate = AppDate()
            when (it) {
                is SPImageAttachment -> {
                    it.save()
                }
                is SPAudioAttachment -> {
                   it.save()
                }
            }
        }
    }
}
