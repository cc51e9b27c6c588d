/*
 * Models one video attachment variant stored as a document: parseDocument reads its fields from a
 * property map, and updateProperties writes them back. New variants come from the public
 * constructor. Existing ones come from the companion lookups, which return null when the base
 * class loaded no document. The location root exists twice: as a stored id on the base class, and
 * as an object that getLocationRoot resolves from that id and caches. The videoAttachmentId is
 * stored with the video type's model value as a prefix and loses it again on parse.
 */
package com.obmevia.sightplanlib.model.attachment.factories.video

import com.couchbase.lite.p
import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.VideoAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.location.SPLocation

import java.util.Objects

class SPVideoAttachment : SPAttachment {
    /**
     * Used only to look up the stored binary through getCblAttachmentWithName; it is separate from
     * VIDEO_ATTACHMENT_NAME, which goes into attachmentName.
     */
    private val cblAttachmentName = "videoAttachment"

    var docType: String? = null
    var videoAttachmentId: String? = null
    /**
     * Must be set before updateProperties runs, since that method dereferences it with !!.
     */
    private var variantType: VideoAttachmentType? = null

    private var locationRoot: SPLocation? = null

    // Lazily resolves the location root from its stored id.
    fun getLocationRoot(): SPLocation? {
        // If getById finds nothing, the field stays null and the lookup is tried again on the next
        // call.
        if (locationRoot == null) {
            locationRoot = SPLocation.getById(locationRootId.safeCastString())
        }

        return locationRoot
    }

    /**
     * Both private constructors parse documentProperties right after the base constructor, so any
     * property that is missing keeps its field default.
     */
    private constructor(videoAttachmentID: String?) : super(videoAttachmentID) {
        attachmentName = VIDEO_ATTACHMENT_NAME
        parseDocument(documentProperties)
    }

    private constructor(document: z_2?) : super(document) {
        attachmentName = VIDEO_ATTACHMENT_NAME
        parseDocument(documentProperties)
    }

    /**
     * Builds a variant that has not been saved yet; docType is set to MODEL_TYPE so that
     * updateProperties writes it as "type".
     */
    constructor(
        variantId: String,
        videoAttachmentId: String?,
        type: VideoAttachmentType?,
        locationRoot: SPLocation?,
        contentType: String?,
        fileLength: Long
    ) : super(variantId, false) {
        attachmentName = VIDEO_ATTACHMENT_NAME
        fullyFormedVariantId = variantId
        this.videoAttachmentId = videoAttachmentId
        this.variantType = type
        this.locationRoot = locationRoot
        this.contentType = contentType
        this.fileLength = fileLength
        docType = MODEL_TYPE
    }

    override fun equals(other: Any?): Boolean {
        // Apart from the same-reference case, both the doc id and remoteUri must be non-null and
        // equal, so two unsaved instances are equal only when they are the same object.
        return this === other || (other is SPVideoAttachment
                && docId() != null && docId() == (other).docId()
                && this.remoteUri != null && this.remoteUri == (other).remoteUri)
    }

    /**
     * Throws if no document is loaded, so this is only usable after a save or a load.
     */
    override val cacheKey: String
        get() = document!!.b

    override val cblAttachment: p?
        get() = getCblAttachmentWithName(cblAttachmentName)

    override fun hashCode(): Int {
        // Unsaved instances hash on a null doc id.
        return Objects.hash(document?.b, this.remoteUri)
    }

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)

        fullyFormedVariantId = document?.b
        // Keeps the current docType when "type" is absent or is not a string.
        docType = properties["type"].safeCastString() ?: docType
        properties["variantIdentifier"].safeCastString()?.let { v ->
            variantType = VideoAttachmentType.values().firstOrNull { it.modelValue.toString() == v } ?: variantType
        }
        properties["videoAttachmentId"].safeCastString()?.let {
            // Undoes the format written in updateProperties, so "<video model value>:abc" becomes
            // "abc"; a value without that prefix is kept as it is.
            videoAttachmentId = it.removePrefix("${AttachmentType.VIDEO.modelValue}:")
        }
    }

    override fun toString(): String {
        return "VideoAttachment{" +
                "videoAttachmentId='" + videoAttachmentId + '\'' +
                ", locationRoot=" + locationRoot +
                ", fullyFormedVariantId='" + fullyFormedVariantId + '\'' +
                ", variantType=" + variantType +
                ", type='" + this.docType + '\'' +
                ", contentType='" + this.contentType + '\'' +
                ", fileLength=" + this.fileLength +
                ", pendingFilePath='" + this.pendingFilePath + '\'' +
                '}'
    }

    override fun updateProperties(properties: MutableMap<String, Any?>) {
        super.updateProperties(properties)

        properties.put("type", docType)
        properties.put("variantIdentifier", variantType!!.modelValue)
        properties.put("contentType", this.contentType)
        properties.put("length", this.fileLength)

        // Stored with the same prefix that parseDocument strips, so the id round-trips.
        properties.put(
            "videoAttachmentId",
            String.format("%s:%s", AttachmentType.VIDEO.modelValue, videoAttachmentId)
        )

        // Goes through getLocationRoot, so it may resolve the root from its id here; the key is
        // left out when there is no root or the root has no document.
        getLocationRoot()?.document?.let { properties.put("locationRoot", it.b) }
    }

    data class FactoryParams(
        var videoAttachmentId: String? = null,
        var type: VideoAttachmentType? = null,
        var locationRoot: SPLocation? = null,
        var contentType: String? = null,
        var fileLength: Long = 0,
        var filePath: String? = null
    )

    companion object {
        const val MODEL_TYPE: String = "video-attachment-variant"
        const val VIDEO_ATTACHMENT_NAME: String = "VideoAttachment"
        const val MIME_TYPE_MP4: String = "video/mp4"

        @JvmStatic
        fun getOriginalVariantForBaseId(id: String?): SPVideoAttachment? {
            // Loads the document with id "<id>:original"; a null id becomes "null:original".
            val attachment =
                SPVideoAttachment("$id:original")
            return if ((attachment.document != null)) attachment else null
        }

        @JvmStatic
        fun getByDoc(document: z_2?): SPVideoAttachment? {
            // Reloads by the document's b value rather than wrapping the given object, and returns
            // null when nothing loads.
            val attachment = SPVideoAttachment(document?.b)

            return if ((attachment.document != null)) attachment else null
        }
    }
}
