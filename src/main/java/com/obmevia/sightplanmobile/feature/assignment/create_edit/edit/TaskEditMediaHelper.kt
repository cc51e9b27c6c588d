package com.obmevia.sightplanmobile.feature.assignment.create_edit.edit

import app.database2.DatabaseManager
import app.media2.AppDate
import mediaedit.ChangeCounts
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactoryHelper
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.audio.AudioAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment
import com.obmevia.sightplanlib.model.misc.SPChangeLogEntry
import com.obmevia.sightplanlib.model.task.EditType
import com.obmevia.sightplanlib.model.task.MediaEditEvent
import com.obmevia.sightplanlib.model.task.MediaEditTrackerKey
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.SPTask
import com.obmevia.sightplanlib.model.task.creation.AttachmentAudio
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.AttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentAudio
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentAudio
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.TaskAttachmentHelper
import com.obmevia.sightplanlib.model.user.SPUser

class TaskEditMediaHelper(val user: SPUser,
                          val progressItem: SPProgressItem?) {

    /**
     * These queues persist across handleMediaChanges calls and are consumed by saveChanges.
     */
    private val newAttachmentFactories : MutableList<AttachmentFactory> = mutableListOf()
    private val attachmentsToDelete = mutableListOf<SPAttachment>()

    /**
     * Tallies for the changelog. Photos are reported under "image".
     */
    private val photoChangeCounts = ChangeCounts()
    private val audioChangeCounts = ChangeCounts()

    /*
    performs the addition operation for media to the specified progress item
    Returns a SPChangeLogEntry object with information pertaining to the media change
     */
    fun handleMediaChanges(oldList: List<AttachmentMediaData>,
                           newList: MutableList<AttachmentMediaData>,
                           changesMap: HashMap<String, MediaEditEvent>,
                           unknownsMap: HashMap<String, List<AttachmentMetaModel.Block>>): SPChangeLogEntry {

        // Throws before any state changes when there is no progress item.
        val progressItem = progressItem ?: throw NullPointerException("Progress Item is null. Unable to save media changes.")

        //process all changes to the media lists
        changesMap.keys.forEach { s ->
            val meta = s.toMediaTrackerKey()
            val value = changesMap[s]
            //if it doesn't contain this uuid it means it was not part of the old media and therefore can be process like normal
            if(!listContainsUuid(oldList, meta.attachmentUUID)) {
                if(value != MediaEditEvent.AUDIO_DELETE && value != MediaEditEvent.PHOTO_DELETE) {
                    incrementChangeCount(value!!)
                }
                return@forEach
            }
            //only photos and audio are allowed to be modified at this point
            when(meta.editType) {
                EditType.PHOTO -> handlePhotoChange(meta.attachmentUUID, oldList, value!!)
                EditType.AUDIO -> handleAudioChange(meta.attachmentUUID, oldList, value!!)
                else -> {}
            }
        }

        // Read the old meta before removeObjectiveBlocks clears it, so the changelog can hold the
        // before and after states.
        val oldAttachmentMeta = progressItem.documentProperties[BaseModel.KEY_attachmentsMeta]

        //we will delete all of the current item meta
        TaskAttachmentHelper.removeObjectiveBlocks(progressItem)

        for(index in newList.indices) {
            var mediaData = newList[index]

            // photo and audio are read before migration. Migration only replaces REMOTE sides, so
            // the PENDING checks below still see the right objects.
            val photo = mediaData.photo
            val audio = mediaData.audio

            //generate a new UUID unless all items are currently REMOTE
            if(!mediaData.allAttachmentsRemote())
                // The new UUID is set before migration and block creation, so both use it for
                // block ids and migration targets.
                mediaData.attachmentUuid = DatabaseManager.getInstance().generateUUID()

            //legacy attachments are moved to the new format
            if(mediaData.requiresMigration()) {
                mediaData = migrateAttachments(mediaData)
                newList[index] = mediaData
            }

            addBlocksToTask(mediaData, index, progressItem, unknownsMap)

            // Pending media is written under the pair's uuid. locationRoot must be non-null here.
            if(photo.state == AttachmentState.PENDING) {
                //add the attachment to the write stack
                newAttachmentFactories.add(TaskAttachmentHelper.attachmentFactoryForPendingAttachmentPhotos(
                    photo as PendingAttachmentPhotos,
                    progressItem.locationRoot!!,
                    mediaData.attachmentUuid))
            }
            if(audio?.state == AttachmentState.PENDING) {
                //add the attachment to the write stack
                newAttachmentFactories.add(TaskAttachmentHelper.attachmentFactoryForPendingAttachmentAudio(
                    audio as PendingAttachmentAudio,
                    progressItem.locationRoot!!,
                    mediaData.attachmentUuid))
            }
        }

        //add any remaining unknown attachments meta after the last media pair
        var blockCount = newList.lastIndex.coerceAtLeast(0)
        // blockCount starts at newList's last index (0 when the list is empty) and rises before
        // each group, so the leftover unknown groups follow the pairs. For example, 3 pairs use
        // indices 0..2 and two leftover groups get 3 and 4. With an empty newList the first group
        // gets 1.
        for(key in unknownsMap.keys) {
            val unknownObject = unknownsMap[key] ?: continue
            blockCount += 1

            val newUnknownBlocks = mutableListOf<AttachmentMetaModel.Block>()

            unknownObject.forEach {
                newUnknownBlocks.add(reindexAttachmentMetaBlock(it, blockCount))
            }

            //add the unknown blocks into the progress items media meta
            TaskAttachmentHelper.addBlocksToTask(newUnknownBlocks, progressItem)
        }

        //build the changelog to return
        return buildMediaEditChangelog(oldAttachmentMeta, progressItem)
    }

    private fun buildMediaEditChangelog(oldAttachmentMeta : Any?, progressItem: SPProgressItem) : SPChangeLogEntry {
        val newAttachmentMeta = progressItem.serializedAttachmentMeta
        //create a changelog for the description changes
        val changelogData = mapOf("oldAssignmentsMeta" to oldAttachmentMeta,
            "newAssignmentsMeta" to newAttachmentMeta,
            "changeCounts" to listOf(photoChangeCounts.toChangelogMap("image"), audioChangeCounts.toChangelogMap("audio")))

        return SPChangeLogEntry("task-description-media-changed",
            progressItem, user, progressItem.locationRoot, changelogData, null, true)
    }

    /*
    this method saves any pending attachment factories and removes any attachments that were deleted
     */
    fun saveChanges() : List<AttachmentFactory> {

        val progressItem = progressItem ?: throw NullPointerException("Progress Item is null. Unable to save media changes.")
        //save our attachment factories
        val attachmentInfo = AttachmentFactory.AttachmentInfo(progressItem.document?.b!!,
            (progressItem as? SPTask)?.parentId,
            "task")

        // All factories are saved before any deletion is marked. A failed save throws, leaving
        // deletions unmarked while earlier factories stay saved.
        newAttachmentFactories.forEach { factory ->
            if(!factory.saveAttachmentsWithAttachmentInfo(attachmentInfo))
                throw IllegalStateException("Failed to save attachments!")
        }

        // Every queued attachment gets the soft delete flags, but only image and audio attachments
        // are saved.
        attachmentsToDelete.forEach { attachment ->
            attachment.softDelete = true
            attachment.softDeleteDate = AppDate()

            when {
                attachment is SPImageAttachment -> {
                    attachment.save()
                }
                attachment is SPAudioAttachment -> {
                    attachment.save()
                }
            }
        }

        // Returns the same list that was saved.
        return newAttachmentFactories
    }

    //adds the remote audio block of an IVR pair to the progress item
    fun handleIvrMedia(ivrMediaData: AttachmentMediaData, progressItem: SPProgressItem) {
        // Only an IVR photo with REMOTE audio adds a block. It uses index 0 and the attachment id
        // as it is.
        if(ivrMediaData.photo.state == AttachmentState.IVR && ivrMediaData.hasAudio()) {
            if(ivrMediaData.audio!!.state == AttachmentState.REMOTE) {
                val attachmentId = (ivrMediaData.audio as RemoteAttachmentAudio).attachmentId
                progressItem.addAttachmentBlock(AttachmentMetaModel.Block(null, "objective", "audio", attachmentId, 0, null))
            }
        }
    }

    //region Media Sort Methods

    private fun handleLegacyBlockCreation(mediaData: AttachmentMediaData, progressItem: SPProgressItem, index: Int) {
        // Ids come from the UUID inside the existing attachment ids, not from attachmentUuid, so
        // the legacy pair keeps pointing at its stored records. getUUIDFromId returning null
        // throws here.
        val blocksToAdd = mutableListOf<AttachmentMetaModel.Block>()

        //add a new image block to the object
        val imageId = imageBlockIdForUuid(AttachmentFactory.getUUIDFromId((mediaData.photo as RemoteAttachmentPhotos).baseAttachmentId)!!)
        val imageBlock = AttachmentMetaModel.Block(null, "objective", "image", imageId, index, null)
        blocksToAdd.add(imageBlock)

        if(mediaData.audio != null) {
            val audioId = audioBlockIdForUuid(AttachmentFactory.getUUIDFromId((mediaData.audio as RemoteAttachmentAudio).attachmentId)!!)
            //add a new audio block to the object
            val audioBlock = AttachmentMetaModel.Block(null, "objective", "audio", audioId, index, null)
            blocksToAdd.add(audioBlock)
        }

        TaskAttachmentHelper.addBlocksToTask(blocksToAdd, progressItem)
    }

    private fun addBlocksToTask(data: AttachmentMediaData,
                                index: Int, progressItem: SPProgressItem,
                                unknownAttachments: MutableMap<String, List<AttachmentMetaModel.Block>>) {

        val audio = data.audio

        //for any items that are currently a legacy pair, we need to ensure they remain assocated together
        if(data.isLegacyPair()) {
            handleLegacyBlockCreation(data, progressItem, index)
            return
        }

        //for blocks that are new or modified we need to create new meta, or a new id
        val blocksToAdd = mutableListOf<AttachmentMetaModel.Block>()

        // For example, uuid "abc" gives "spimageattachment:abc". The image block is always added,
        // and the audio block only when audio exists.
        val imageId = imageBlockIdForUuid(data.attachmentUuid)
        val imageBlock = AttachmentMetaModel.Block(null, "objective", "image", imageId, index, null)
        blocksToAdd.add(imageBlock)

        audio?.let {
            val audioId = audioBlockIdForUuid(data.attachmentUuid)
            val audioBlock = AttachmentMetaModel.Block(null, "objective", "audio", audioId, index, null)
            blocksToAdd.add(audioBlock)
        }

        //check to see if we have any unknown blocks for this pair
        unknownAttachments[data.attachmentUuid]?.let { unknownBlocks ->
            if(unknownBlocks.isNotEmpty()) {
                unknownBlocks.forEach {
                    blocksToAdd.add(reindexAttachmentMetaBlock(it, index))
                }

                //remove the unknown blocks
                unknownAttachments.remove(data.attachmentUuid)
            }
        }
        //add the blocks to the object
        TaskAttachmentHelper.addBlocksToTask(blocksToAdd, progressItem)
    }

    /**
     * PHOTO_ADD on an existing uuid counts as a change. In every case the old image variants are
     * queued for deletion, which requires the old photo to be a RemoteAttachmentPhotos.
     */
    private fun handlePhotoChange(uuid: String?, oldMediaData: List<AttachmentMediaData>, editEvent: MediaEditEvent) {
        if(editEvent == MediaEditEvent.PHOTO_DELETE) {
            incrementChangeCount(MediaEditEvent.PHOTO_DELETE)
        } else if(editEvent == MediaEditEvent.PHOTO_ADD) {
            incrementChangeCount(MediaEditEvent.PHOTO_CHANGE)
        }

        getAttachmentMediaDataForUuid(uuid, oldMediaData)?.let {
            val baseId = (it.photo as RemoteAttachmentPhotos).baseAttachmentId
            attachmentsToDelete.addAll(getImageAttachmentsForDelete(baseId))
        }
    }

    /**
     * AUDIO_ADD over existing audio is a change and replaces the old file. Over no audio it is an
     * add. Other events are ignored.
     */
    private fun handleAudioChange(uuid: String?, oldMediaData: List<AttachmentMediaData>, editEvent: MediaEditEvent) {
        if(editEvent == MediaEditEvent.AUDIO_DELETE) {
            incrementChangeCount(MediaEditEvent.AUDIO_DELETE)
            handleOldAudioDelete(uuid, oldMediaData)
        } else if(editEvent == MediaEditEvent.AUDIO_ADD) {
            val oldObject = getAttachmentMediaDataForUuid(uuid, oldMediaData)
            if(oldObject?.hasAudio() == true) { //we are modifying this piece of audio
                incrementChangeCount(MediaEditEvent.AUDIO_CHANGE)
                handleOldAudioDelete(uuid, oldMediaData)
            } else { //we are adding some audio
                incrementChangeCount(MediaEditEvent.AUDIO_ADD)
            }
        }
    }

    /**
     * The old pair must hold RemoteAttachmentAudio, otherwise the cast throws.
     */
    private fun handleOldAudioDelete(uuid: String?, oldMediaData: List<AttachmentMediaData>) {
        getAttachmentMediaDataForUuid(uuid, oldMediaData)?.also { mediaData->
            val attachmentId = (mediaData.audio as RemoteAttachmentAudio).attachmentId
            attachmentsToDelete.addAll(getAudioAttachmentsForDelete(attachmentId))
        }
    }

    // migrates a legacy remote photo or audio attachment to the new block id format
    private fun migrateAttachments(attachmentMediaData: AttachmentMediaData) : AttachmentMediaData {
        // Only one side is migrated per call. When the photo is REMOTE, the audio is kept as it
        // is, even if it is also REMOTE.
        var photo : AttachmentPhotos = attachmentMediaData.photo
        var audio : AttachmentAudio? = attachmentMediaData.audio

        val uuid = attachmentMediaData.attachmentUuid

        //migrate the really old attachment to the new format
        if(photo.state == AttachmentState.REMOTE) {
            // The migration factory joins the write stack and is only saved by saveChanges.
            newAttachmentFactories.add(AttachmentFactoryHelper
                .migrateImages(uuid, (photo as RemoteAttachmentPhotos).baseAttachmentId))
            photo = RemoteAttachmentPhotos((imageBlockIdForUuid(uuid)))
        } else if(audio?.state == AttachmentState.REMOTE) {
            newAttachmentFactories.add(AttachmentFactoryHelper
                .migrateAudio(uuid, (audio as RemoteAttachmentAudio).attachmentId))
            audio = RemoteAttachmentAudio(audioBlockIdForUuid(uuid))
        }

        return AttachmentMediaData(uuid, photo, audio)
    }

    //endregion Media Sort Methods

    //region Language Helpers

    private fun getImageAttachmentsForDelete(baseId: String) : List<SPAttachment> {
        // Every image variant must exist, otherwise the whole delete fails with an exception.
        val attachments = mutableListOf<SPAttachment>()
        //all items in the image variant list must be delete
        ImageAttachmentFactory.ATTACHMENT_FACTORY_VARIANTS.forEach { variant ->
            attachments.add(ImageAttachmentFactory.getAttachment(baseId, variant) ?: throw NullPointerException("Attachment is null. Failed to get all required attachments for delete"))
        }

        return attachments
    }

    //for attachments we want to delete, this will ensure we have an attachment to delete
    private fun getAudioAttachmentsForDelete(baseId: String) : List<SPAttachment> {
        return listOf(AudioAttachmentFactory.getAttachment(baseId, AudioAttachmentType.ORIGINAL)
            ?: throw NullPointerException("Attachment is null. Failed to get all required attachments for delete"))
    }

    /**
     * Returns the first match. A null uuid matches an item whose attachmentUuid is null.
     */
    private fun getAttachmentMediaDataForUuid(uuid: String?, mediaData: List<AttachmentMediaData>) : AttachmentMediaData? {
        //attempt to find the old attachment object
        var indexCount = 0
        while(indexCount < mediaData.count()) {
            val item = mediaData[indexCount]

            if(item.attachmentUuid != uuid) {
                indexCount++
                continue
            } else {
                return item
            }
        }
        return null
    }

    private fun listContainsUuid(mediaData : List<AttachmentMediaData>, uuid: String?) : Boolean {
        mediaData.forEach {
            if(it.attachmentUuid == uuid) return true
        }

        return false
    }

    //endregion Language Helpers

    private fun incrementChangeCount(editEvent: MediaEditEvent) : Int {
        // Postfix increment returns the count before adding.
        return when(editEvent) {
            MediaEditEvent.PHOTO_ADD -> photoChangeCounts.addCount++
            MediaEditEvent.PHOTO_CHANGE -> photoChangeCounts.changeCount++
            MediaEditEvent.PHOTO_DELETE -> photoChangeCounts.deleteCount++
            MediaEditEvent.AUDIO_ADD -> audioChangeCounts.addCount++
            MediaEditEvent.AUDIO_CHANGE -> audioChangeCounts.changeCount++
            MediaEditEvent.AUDIO_DELETE -> audioChangeCounts.deleteCount++
        }
    }

    private fun imageBlockIdForUuid(uuid: String) : String {
        return "spimageattachment:$uuid"
    }

    private fun audioBlockIdForUuid(uuid: String) : String {
        return "spaudioattachment:$uuid"
    }

    //keys have the form "<uuid>_<EditType>"
    private fun String.toMediaTrackerKey() : MediaEditTrackerKey {
        // Text before the first "_" is the uuid, and the second part must be an exact EditType
        // name, or valueOf throws. For example, "1234_PHOTO" gives ("1234", PHOTO). A key with no
        // "_" throws on parts[1].
        val parts = split("_")
        return MediaEditTrackerKey(parts[0], EditType.valueOf(parts[1]))
    }

    private fun reindexAttachmentMetaBlock(oldAttachmentBlock: AttachmentMetaModel.Block, index: Int) : AttachmentMetaModel.Block {
        return oldAttachmentBlock.copyWithNewIndex(index)
    }
}
