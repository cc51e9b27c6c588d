package com.obmevia.sightplanlib.model.completions.completionFlow

import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.task.EditType
import com.obmevia.sightplanlib.model.task.MediaEditEvent
import com.obmevia.sightplanlib.model.task.MediaEditTrackerKey
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.TaskAttachmentHelper

import io.reactivex.rxjava3.core.Single

import org.json.JSONArray

/**
 *
 * The class helps manage tracking of deleted and created media files.
 *
 * Media items in the lists are tracked by key with a MediaEditEvent.  Any item with a PHOTO_DELETE event will be found
 * in [attachmentsToDelete].  Any attachment data (images, videos, etc) will be found in the
 * [newAttachmentFactories] list.
 *
 *
 * @property task A reference to the [SPProgressItem][com.obmevia.sightplanlib.model.task.SPProgressItem] that contains the completion
 * @property newCompletion [SPItemCompletion][com.obmevia.sightplanlib.model.task.SPItemCompletion] modified with attachments information
 * @property attachmentsToDelete Image attachments marked as deleted and must be scheduled for deletion
 * @property newAttachmentFactories AttachmentFactories containing attachments to upload
 * @property attachmentIdList List of base attachment IDs to set in the completion as the value for the item
 * @property mediaBuilder Helper for setting up attachment media data
 */
class CompletionEditMediaHelper(private val task: SPProgressItem, private val newCompletion: SPItemCompletion)
{
    /**
     * Nothing in this class clears these lists, so calling the handlers again on the same instance
     * appends to what earlier calls added.
     */
    private val _newAttachmentFactories = arrayListOf<AttachmentFactory>()
    private val _attachmentsToDelete = arrayListOf<SPAttachment>()

    /**
     * Image attachments marked as deleted and must be scheduled for deletion
     */
    val attachmentsToDelete: List<SPAttachment>
        get() = _attachmentsToDelete

    /**
     * Only the form path fills this list. The photo and rating paths write IDs straight into
     * newCompletion instead.
     */
    private val _attachmentIdList = arrayListOf<String>()

    /**
     * List of base attachment IDs to set in the completion as the value for the item
     */
    val attachmentIdList: List<String>
        get() = _attachmentIdList

    /**
     * Helper for setting up media data
     */
    private val mediaBuilder = CompletionAttachmentMediaDataBuilder()


    /**
     * AttachmentFactories containing attachments to upload
     */
    val newAttachmentFactories: List<AttachmentFactory>
        get() = _newAttachmentFactories


    /**
     * Build a list of [AttachmentMediaData][com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData] from
     * a form's values
     *
     * @param[oldCompletion] the completion with the old values
     * @param[formFieldId] the identifier of the form field
     * @return list of existing attachment media data for form
     */
    private fun buildAttachmentMediaDataForForm(oldCompletion: SPItemCompletion, formFieldId: String): Single<List<AttachmentMediaData>>
    {
        return mediaBuilder.attachmentMediaDataForFormField(oldCompletion, formFieldId)
    }

    /**
     * Set up a list of [AttachmentMediaData][com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData] from
     * a photo completion
     *
     * @param[task] the [SPProgressItem][com.obmevia.sightplanlib.model.task.SPProgressItem] containing the completion
     * @return list of existing attachment media data for photo
     */
    private fun buildAttachmentMediaDataForPhoto(task: SPProgressItem): List<AttachmentMediaData>
    {
        // Blocks the calling thread until the builder's Single emits, and rethrows any error the
        // Single signals.
        return mediaBuilder.attachmentMediaDataForPhoto(task).blockingGet()
    }

    /**
     * Set up a list of [AttachmentMediaData][com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData] from
     * a rating completion
     *
     * @param[task] the [SPProgressItem][com.obmevia.sightplanlib.model.task.SPProgressItem] containing the completion
     * @return list of existing attachment media data for rating
     */
    private fun buildAttachmentMediaDataForRating(task: SPProgressItem): List<AttachmentMediaData>
    {
        return mediaBuilder.attachmentMediaDataForRating(task).blockingGet()
    }

    /**
     * Build a list of attachments marked for deletion.  Find media items marked as deleted and their matching
     * [AttachmentMediaData][com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData] and set their
     * attachments to deleted by their base attachment ID.
     *
     * @param[changesMap] map of media items and their changes
     * @param[oldMediaDataList] list of old [AttachmentMediaData][com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData] items
     */
    private fun buildAttachmentsToDelete(changesMap: Map<String, MediaEditEvent>, oldMediaDataList: List<AttachmentMediaData>)
    {
        // Every key is parsed before the skip checks below, so one malformed key aborts the whole
        // pass, even if its event would have been ignored.
        changesMap.keys.forEach { key ->

            // an AttachmentMediaData defined by MediaEditTrackerKey
            val mediaTrackerKey = key.toMediaTrackerKey()

            // the event that occurred on the item
            val event: MediaEditEvent = changesMap[key] ?: return@forEach

            // get AttachmentMediaData for the tracker key
            val mediaData = getAttachmentMediaDataForUuid(mediaTrackerKey.attachmentUUID, oldMediaDataList)

            // no media data, skip
            if (mediaData == null) {
                // A UUID that is not in the old list has no stored attachment to delete.
                return@forEach
            }

            // if it isn't a photo or the state isn't PHOTO_DELETE, skip
            if (mediaTrackerKey.editType != EditType.PHOTO || event != MediaEditEvent.PHOTO_DELETE) {
                // Only PHOTO edits with a PHOTO_DELETE event lead to deletion. The matched old
                // entry must hold RemoteAttachmentPhotos, or the cast below throws
                // ClassCastException.
                return@forEach
            }

            // get the base attachment ID
            val baseAttachmentId = (mediaData.photo as RemoteAttachmentPhotos).baseAttachmentId

            // get all the image attachments
            val attachmentList = getImageAttachmentsForDelete(baseAttachmentId)

            // add the delete attachments to the list of attachments to delete
            _attachmentsToDelete.addAll(attachmentList)
        }
    }

    /**
     * Takes the tracker key and retrieves the associated  [AttachmentMediaData][com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData].
     * Returns null if it is does not exist.
     *
     * @param[uuid] can be found from [MediaEditTrackerKey][MediaEditTrackerKey.attachmentUUID]
     * @param[oldMediaDataList] list of AttachmentMediaData for comparisons
     * @return an AttachmentMediaData with matching attachment UUID
     */
    private fun getAttachmentMediaDataForUuid(uuid: String, oldMediaDataList: List<AttachmentMediaData>): AttachmentMediaData?
    {
        // Returns the first entry with a matching UUID, or null if there is none. If UUIDs repeat,
        // later entries are never looked at.
        return oldMediaDataList.find { data -> data.attachmentUuid == uuid }
    }

    /**
     * Get a list of all image attachments associate with the base attachment ID
     *
     * @param[baseAttachmentId] the base attachment ID
     * @return list of image attachments that go with base attachment id
     */
    private fun getImageAttachmentsForDelete(baseAttachmentId: String): List<SPAttachment>
    {
        // All or nothing per base ID: if any variant is missing, this throws and none of its
        // variants are queued. Keys already handled in the same pass stay in the delete list.
        return arrayListOf<SPAttachment>().apply {

            val attachmentVariants = ImageAttachmentFactory.ATTACHMENT_FACTORY_VARIANTS

            attachmentVariants.forEach { variantType ->

                val attachment = ImageAttachmentFactory.getAttachment(baseAttachmentId, variantType)

                if (attachment == null) {
                    // This exception is not caught here and propagates out of handleMediaChanges
                    // or handleMediaChangesForForm.
                    throw NullPointerException("Attachment is null. Failed to get all required attachments for delete")
                } else {
                    add(attachment)
                }
            }
        }
    }


    /**
     * If there are changes in the new list to any existing photo, handle that. Either add existing attachmentId to the completion,
     * which could've changed the data to be displayed, or set up and put pending attachments to the factories list for later upload.
     *
     * @param[changesMap] map of media items and their changes
     * @param[newList] list of updated media data perhaps containing new media
     */
    private fun handleMediaChangesForPhoto(changesMap: Map<String, MediaEditEvent>, newList: List<AttachmentMediaData>)
    {
        // build the attachments to delete
        buildAttachmentsToDelete(changesMap, buildAttachmentMediaDataForPhoto(task))

        // the index of each item is its block index in the completion
        newList.forEachIndexed { i, attachmentMediaData ->

            // if AttachmentState.REMOTE, add the attach id to the completion. If pending, set up an AttachmentFactory for later upload.
            when (attachmentMediaData.photo.state) {

                // The index in newList becomes the block index, so reordering newList reorders the
                // blocks in the completion.
                AttachmentState.REMOTE -> {

                    // Get the base attachment id from the attachment media data
                    val baseAttachmentId = (attachmentMediaData.photo as RemoteAttachmentPhotos).baseAttachmentId

                    // add base attachment id to list; in a photo item, each item is considered a block
                    TaskAttachmentHelper.createAndAddBlockToCompletion(newCompletion, baseAttachmentId, i)
                }

                // Any state other than REMOTE or PENDING is added neither to the completion nor to
                // the upload list.
                AttachmentState.PENDING -> {

                    // Set up the pending attachment as a factory for later upload
                    val pendingAttachmentFactory = TaskAttachmentHelper.createAndSetAttachmentFactoryForPhotoCompletion(attachmentMediaData, newCompletion, i)

                    // The factory is only collected here; uploading it is left to whoever reads
                    // newAttachmentFactories.
                    _newAttachmentFactories.add(pendingAttachmentFactory)
                }
                // IVR and remote-URL media need no change here.
                else -> {}
            }
        }
    }

    /**
     * If there are changes in the new list to any existing rating, handle that. Either add existing attachmentId to the completion,
     * which could've changed the data to be displayed, or set up and put pending attachments to the factories list for later upload.
     *
     * @param[changesMap] map of media items and their changes
     * @param[newList] list of AttachmentMediaData perhaps containing new media
     */
    private fun handleMediaChangesForRating(changesMap: Map<String, MediaEditEvent>, newList: List<AttachmentMediaData>)
    {
        // build the attachments to delete
        buildAttachmentsToDelete(changesMap, buildAttachmentMediaDataForRating(task))

        // add the attachment data to the completion or the factories list
        newList.forEach { mediaData ->

            when (mediaData.photo.state) {

                // Ratings have no block index; IDs are appended in newList order.
                AttachmentState.REMOTE -> {

                    // Get the base attachment ID from the media data
                    val baseAttachmentId = (mediaData.photo as RemoteAttachmentPhotos).baseAttachmentId

                    // Add the base attachment id to the SPItemCompletion
                    newCompletion.addAttachmentId(baseAttachmentId)
                }

                AttachmentState.PENDING -> {

                    // Set up the pending attachment as a factory for later upload
                    val pendingAttachmentFactory = TaskAttachmentHelper.createAndSetAttachmentFactoryForRatingCompletion(mediaData, newCompletion)

                    _newAttachmentFactories.add(pendingAttachmentFactory)
                }
                // IVR and remote-URL media need no change here.
                else -> {}
            }
        }
    }

    /**
     * Takes the string version from MediaEditTrackerKey and converts it to a tracker key object
     *
     * @return a [MediaEditTrackerKey][MediaEditTrackerKey] built from this string
     */
    private fun String.toMediaTrackerKey(): MediaEditTrackerKey
    {
        // Keys take the form "<uuid>_<EditType name>", so "abc_PHOTO" gives
        // MediaEditTrackerKey("abc", PHOTO). Anything after a second underscore is dropped. A key
        // with no underscore throws IndexOutOfBoundsException, and an unknown type name makes
        // valueOf throw IllegalArgumentException.
        this.split("_").also { items ->
            val itemUuid = items[0]

            return MediaEditTrackerKey(itemUuid, EditType.valueOf(items[1]))
        }
    }


    /**
     * Based on the subtype of the item, handle the new media changes.
     *
     * @param[newList] list of AttachmentMediaData perhaps containing new media
     * @param[changesMap] map of media items and their changes
     */
    fun handleMediaChanges(newList: List<AttachmentMediaData>, changesMap: Map<String, MediaEditEvent>)
    {
        // Subtypes are matched as exact strings. "form" does nothing here because it needs a field
        // ID and a JSON array. An unmatched subtype leaves every list empty and the completion
        // untouched.
        when (newCompletion.subType) {
            "photo" -> handleMediaChangesForPhoto(changesMap, newList)

            // form media is handled by handleMediaChangesForForm
            "form" -> {}

            "rating" -> handleMediaChangesForRating(changesMap, newList)
        }
    }

    /**
     * Checks all form media data and performs the treatment required based on their state: add ID to completion or set up upload task.
     *
     * @param[changesMap] a list of changes that were marked in the UI
     * @param[oldCompletion] the completion without the changes
     * @param[formFieldId] the id of the form field
     * @param[newMediaDataJsonArray] the JSON array containing the new media data
     */
    fun handleMediaChangesForForm(changesMap: Map<String, MediaEditEvent>,
                                  oldCompletion: SPItemCompletion,
                                  formFieldId: String,
                                  newMediaDataJsonArray: JSONArray)
    {
        // get the old AttachmentMediaData list
        val oldMediaDataMap = mediaBuilder.attachmentMediaDataForFormField(oldCompletion, formFieldId).blockingGet()

        // get the new AttachmentMediaData list
        val newMediaDataMap = mediaBuilder.attachmentMediaDataForJsonArray(newMediaDataJsonArray).blockingGet()

        // build the attachments to delete
        buildAttachmentsToDelete(changesMap, oldMediaDataMap)

        // add the attachment data to the attachmentIdList
        newMediaDataMap.forEach { mediaData ->

            when (mediaData.photo.state) {

                // IDs follow the order of the JSON array, and the caller sets this list as the
                // item's value.
                AttachmentState.REMOTE -> {

                    // Get the base attachment ID from the media data
                    val baseAttachmentId = (mediaData.photo as RemoteAttachmentPhotos).baseAttachmentId

                    // Add the base attachment id to the list of attachment ids
                    _attachmentIdList.add(baseAttachmentId)
                }

                // Requires newCompletion.locationRoot to be set; `!!` throws NullPointerException
                // otherwise. The factory's baseId goes into the ID list right away, so pending
                // items keep their place in the JSON array order beside remote ones.
                AttachmentState.PENDING -> {

                    // Set up the pending attachment as a factory for later upload
                    val pendingAttachmentFactory = TaskAttachmentHelper.attachmentFactoryForPendingAttachmentPhotos(
                        mediaData.photo as PendingAttachmentPhotos,
                        newCompletion.locationRoot!!,
                        mediaData.attachmentUuid)

                    // Add the AttachmentFactory to the list of AttachmentFactories
                    _newAttachmentFactories.add(pendingAttachmentFactory)

                    // Add the base attachment ID to the list of attachment ids
                    _attachmentIdList.add(pendingAttachmentFactory.baseId)
                }
                // IVR and remote-URL media need no change here.
                else -> {}
            }
        }
    }
}
