/*
 * Gathers the variants of one video, keyed by type, and saves them as a group. Callers add
 * variants with addAttachment before saving. Saving prepares and saves each variant, then
 * registers its pending file with the media cache and with internal storage, stopping at the first
 * failure. The ORIGINAL variant is the one handed out for upload, and the metadata block refers to
 * the group by a base id.
 */
package com.obmevia.sightplanlib.model.attachment.factories.video

import app.media2.AttachmentStorage
import app.media2.MediaCache

import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.VideoAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment

import java.util.HashMap

import timber.log.Timber

class VideoAttachmentFactory(val attachmentId: String) : AttachmentFactory() {
    /**
     * Holds one variant per type; adding a second variant of the same type replaces the first.
     */
    private val attachments: MutableMap<VideoAttachmentType, SPVideoAttachment> = HashMap()

    /**
     * Example: "<video model value>:<attachmentId>", the same prefix format SPVideoAttachment uses
     * for videoAttachmentId.
     */
    private val baseId: String
        get() = String.format("%s:%s", AttachmentType.VIDEO.modelValue, attachmentId)

    fun addAttachment(type: VideoAttachmentType, attachment: SPVideoAttachment) {
        attachments.put(type, attachment)
    }

    override fun createAttachmentBlock(
        title: String?,
        purpose: String?,
        displayIndex: Int
    ): AttachmentMetaModel.Block {
        return AttachmentMetaModel.Block(
            title,
            purpose,
            "video",
            baseId,
            displayIndex,
            null
        )
    }

    override fun getAttachmentForUpload(): SPAttachment {
        // Throws if no ORIGINAL variant was added.
        return attachments[VideoAttachmentType.ORIGINAL]!!
    }

    override fun saveAttachmentsWithAttachmentInfo(
        info: AttachmentFactory.AttachmentInfo?
    ): Boolean {
        if (info == null) {
            return false
        }

        // HashMap order is unspecified, and a failure does not undo variants already saved and
        // cached.
        for (attachment in attachments.values) {
            try {
                attachment.prepareWithAttachmentInfo(info)
                attachment.save()
            } catch (e: Exception) {
                Timber.e(e, "Failed to save attachment info.")
                // Only prepare and save errors are caught here; errors from the cache or storage
                // calls propagate.
                return false
            }
            // cacheKey needs the document to exist, which is why it is read after save.
            val mediaId = attachment.cacheKey
            val filePath = attachment.pendingFilePath

            Timber.v("VideoAttachmentFactory adding a file to cache.")
            MediaCache.addFile(mediaId, filePath!!, false)

            Timber.v("VideoAttachmentFactory adding a file to internal storage.")
            // Storage counts as done only when UiHelpers.hasText accepts the returned value;
            // otherwise saving stops and reports false.
            if (!UiHelpers.hasText(
                    AttachmentStorage.instance!!.addAttachment(
                        filePath!!
                    )
                )
            ) {
                return false
            }
        }

        return true
    }
}
