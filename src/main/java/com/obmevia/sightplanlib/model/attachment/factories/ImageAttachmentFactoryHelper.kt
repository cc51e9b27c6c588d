/*
 * Turns a pending photo description into image attachments. attachImages takes the first body map
 * and splits it into an attachment uuid and a map of pending photo values. It creates one
 * ImageAttachmentFactory and calls createImageAttachmentForType for the Raw, Full and Preview
 * variants, in that order. Each call reads its five values through the AttachmentType key names,
 * builds an SPImageAttachment and adds it to the shared factory. The result is a one-element
 * factory list, or null as soon as any variant can't be built.
 */
package com.obmevia.sightplanlib.model.attachment.factories

import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.task.creation.SPLongLat
import java.io.File
import java.util.HashMap
import timber.log.Timber

class ImageAttachmentFactoryHelper {
    companion object {
        /**
         * Keys read from the first attachment body map: the uuid that identifies the new factory,
         * and the nested map of pending photo values.
         */
        const val ATTACHMENT_UUID: String = "attachmentUuid"
        const val ATTACHMENT_PHOTOS = "attachmentPhotos"
    }

    // Keys under which each image variant's values are stored in the pending photo map
    sealed class AttachmentType {

        abstract fun url(): String

        abstract fun attachmentType(): String

        abstract fun attachmentMimeType(): String

        abstract fun attachmentWidth(): String

        abstract fun attachmentHeight(): String

        /**
         * Raw resolves to the thumbnail-prefixed keys, so a body must supply thumbnailUrl,
         * thumbnailWidth and the other thumbnail values for this variant.
         */
        object Raw : AttachmentType() {
            override fun url(): String = "thumbnailUrl"

            override fun attachmentType(): String = "thumbnailAttachmentType"

            override fun attachmentMimeType(): String = "thumbnailMimeType"

            override fun attachmentWidth(): String = "thumbnailWidth"

            override fun attachmentHeight(): String = "thumbnailHeight"
        }

        object Full : AttachmentType() {
            override fun url(): String = "contentUrl"

            override fun attachmentType(): String = "contentAttachmentType"

            override fun attachmentMimeType(): String = "contentMimeType"

            override fun attachmentWidth(): String = "contentWidth"

            override fun attachmentHeight(): String = "contentHeight"
        }

        object Preview : AttachmentType() {
            override fun url(): String = "previewUrl"

            override fun attachmentType(): String = "previewAttachmentType"

            override fun attachmentMimeType(): String = "previewMimeType"

            override fun attachmentWidth(): String = "previewWidth"

            override fun attachmentHeight(): String = "previewHeight"
        }
    }

    /**
     * Builds one variant's attachment and adds it to the factory under its parsed
     * ImageAttachmentType. Returns true on success. When SPImageAttachment.getNewImageAttachment
     * yields null, it logs the body list and returns null, so it never returns false.
     */
    private fun createImageAttachmentForType(
        attachmentType: AttachmentType,
        imageAttachmentFactory: ImageAttachmentFactory,
        pendingAttachmentPhotos: HashMap<String, Any?>,
        locationRoot: SPLocation,
        className: String?,
        docId: String?,
        imageAttachmentBodies: List<*>
    ): Boolean? {
        // Every value is force-cast, so a missing key or a value of another type throws instead of
        // giving null. Width and height must be boxed Ints, so a Long or Double stored in the map
        // fails the cast.
        val imagePath = pendingAttachmentPhotos[attachmentType.url()] as String
        val imageAttachmentType = ImageAttachmentType.fromValue(
            pendingAttachmentPhotos[attachmentType.attachmentType()] as String
        )
        val imageMimeType = pendingAttachmentPhotos[attachmentType.attachmentMimeType()] as String
        val imageWidth = pendingAttachmentPhotos[attachmentType.attachmentWidth()] as Int
        val imageHeight = pendingAttachmentPhotos[attachmentType.attachmentHeight()] as Int
        // File.length() gives 0 for a path that doesn't exist, so a missing file still produces a
        // length here rather than an error.
        val length = File(imagePath).length()
        val factoryParams = SPImageAttachment.FactoryParams(
            imageAttachmentFactory.attachmentId,
            imageAttachmentType,
            locationRoot,
            imageWidth,
            imageHeight,
            imageMimeType,
            length,
            null,
            imagePath,
            SPLongLat.NOT_SET
        )
        val imageAttachment = SPImageAttachment.getNewImageAttachment(factoryParams)
        if (imageAttachment == null) {
            Timber.e(
                "[%s-%s] Unable to create image thumbnail attachment; returning\n%s",
                className,
                docId,
                imageAttachmentBodies
            )
            return null
        }

        // All variants share the factory created in attachImages, so its attachments grow by one
        // with each successful call.
        imageAttachmentFactory.addAttachment(imageAttachmentType, imageAttachment)
        return true
    }

    /**
     * Precondition: imageAttachmentBodies holds at least one element, and its first element is a
     * HashMap; an empty list throws. Only the first body is used, and the whole list appears only
     * in the failure log.
     */
    fun attachImages(
        imageAttachmentBodies: List<*>,
        locationRoot: SPLocation,
        className: String?,
        docId: String?
    ): List<ImageAttachmentFactory>? {
        val imageAttachmentFactories: MutableList<ImageAttachmentFactory> = mutableListOf()
        // The generic cast is unchecked: only the HashMap class is verified here, and the key and
        // value types are not checked until each value is read.
        val imageAttachmentBody = imageAttachmentBodies[0] as HashMap<String, Any?>
        val attachmentUuid = imageAttachmentBody[ATTACHMENT_UUID] as String
        val pendingAttachmentPhotos = imageAttachmentBody[ATTACHMENT_PHOTOS]
                as HashMap<String, Any?>
        val imageAttachmentFactory = ImageAttachmentFactory(attachmentUuid)
        imageAttachmentFactories.add(imageAttachmentFactory)

        // The && chain short-circuits. If Raw fails, Full and Preview are never attempted.
        // Attachments already added to the factory stay there, while the method returns null.
        val success = createImageAttachmentForType(
            AttachmentType.Raw,
            imageAttachmentFactory,
            pendingAttachmentPhotos,
            locationRoot,
            className,
            docId,
            imageAttachmentBodies
        ) != null && createImageAttachmentForType(
            AttachmentType.Full,
            imageAttachmentFactory,
            pendingAttachmentPhotos,
            locationRoot,
            className,
            docId,
            imageAttachmentBodies
        ) != null && createImageAttachmentForType(
            AttachmentType.Preview,
            imageAttachmentFactory,
            pendingAttachmentPhotos,
            locationRoot,
            className,
            docId,
            imageAttachmentBodies
        ) != null
        if (success) {
            return imageAttachmentFactories
        } else {
            return null
        }
    }
}
