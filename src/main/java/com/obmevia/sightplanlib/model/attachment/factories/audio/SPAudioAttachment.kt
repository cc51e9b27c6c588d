package com.obmevia.sightplanlib.model.attachment.factories.audio

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.location.SPLocation
import timber.log.Timber

class SPAudioAttachment : SPAttachment {

    var audioAttachmentId: String? = null
    private var locationRoot: SPLocation? = null

    // Loads the location root lazily from its stored id.
    fun getLocationRoot(): SPLocation? {
        if (locationRoot == null) {
            // Only a non-null result is cached, so while no location is found every call queries
            // SPLocation.getById again.
            locationRoot = SPLocation.getById(locationRootId)
        }
        return locationRoot
    }


    var variantType: AudioAttachmentType? = null

    override val cacheKey: String
        get() =
            if (document != null) {
                // When a document exists, its b value is the key; parseDocument also stores that
                // value as fullyFormedVariantId, so both branches give the same key for a stored
                // variant.
                document!!.b
            } else getAudioAttachmentVariantId(audioAttachmentId, variantType)


    // The fields below are specific to audio attachment.
    var docType: String? = null

    // Constructors.
    constructor(id: String?) : super(id) {
        attachmentName = AUDIO_ATTACHMENT_NAME
        // attachmentName is set before parsing so that it is already in place while the document
        // properties are read.
        parseDocument(documentProperties)
    }

    constructor(document: z_2?) : super(document) {
        attachmentName = AUDIO_ATTACHMENT_NAME
        parseDocument(documentProperties)
    }

    constructor(
        fullyFormedVariantId: String,
        audioAttachmentId: String?,
        type: AudioAttachmentType?,
        locationRoot: SPLocation?,
        contentType: String?,
        fileLength: Long
    ) : super(fullyFormedVariantId, false) {

        attachmentName = AUDIO_ATTACHMENT_NAME
        this.fullyFormedVariantId = fullyFormedVariantId
        this.audioAttachmentId = audioAttachmentId
        this.variantType = type
        this.locationRoot = locationRoot
        this.contentType = contentType
        this.fileLength = fileLength
        docType = MODEL_TYPE
    }

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        docType = safeCastString(properties["type"])
        contentType = safeCastString(properties["contentType"])

        // Derived fields.
        val document = document
        // The derived fields are filled only when a document exists; without one they keep what
        // the constructor set.
        if (document != null) {
            val id = document.b
            audioAttachmentId = AttachmentFactory.getUUIDFromId(id)
            fullyFormedVariantId = id
            variantType = AudioAttachmentType.fromValue(
                AttachmentFactory.getVariantTypeFromId(
                    fullyFormedVariantId
                )
            )
        }
    }

    override fun toString(): String {
        return "$AUDIO_ATTACHMENT_NAME{" +
                "audioAttachmentId='" + audioAttachmentId + '\'' +
                ", locationRoot=" + locationRoot +
                ", fullyFormedVariantId='" + fullyFormedVariantId + '\'' +
                ", variantType=" + variantType +
                ", contentType='" + contentType + '\'' +
                ", fileLength=" + fileLength +
                ", type='" + docType +
                "'}"
    }

    override fun updateProperties(properties: MutableMap<String, Any?>) {
        super.updateProperties(properties)

        properties["type"] = docType
        // This throws a NullPointerException if variantType was never set.
        properties["variantIdentifier"] = variantType!!.modelValue
        // The stored id carries the audio type prefix, for example "<audio model value>:abc" for
        // id "abc"; a null id gives "<audio model value>:null".
        properties["audioAttachmentId"] =
            "%s:%s".format(AttachmentType.AUDIO.modelValue, audioAttachmentId)
        // This is null when there is no location root or the root has no document.
        properties[BaseModel.LOCATION_ROOT_KEY] = getLocationRoot()?.document?.b
        properties["contentType"] = contentType
        properties["length"] = fileLength
    }

    companion object {
        const val AUDIO_ATTACHMENT_NAME = "AudioAttachment"
        const val MODEL_TYPE = "audio-attachment-variant"

        /**
         * Mime types that can be used for an audio file.
         */
        const val MIME_TYPE_MP4 = "audio/mp4"


        @JvmStatic
        fun getById(id: String?): SPAudioAttachment? {
            val attachment = SPAudioAttachment(id)
            // This returns null rather than an empty attachment when no document exists for the
            // id.
            return if (attachment.document != null) attachment else null
        }


        @JvmStatic
        fun getAttachmentVariant(
            audioAttachmentId: String?,
            type: AudioAttachmentType?
        ): SPAudioAttachment {
            val id = getAudioAttachmentVariantId(audioAttachmentId, type)
            // Unlike getById, this always returns an instance, even when no stored document
            // matches.
            return SPAudioAttachment(id)
        }

        /**
         * This just combines the 3 parts of the opaque unique id.  We'll call this a
         * Fully formed variant id.
         */
        fun getAudioAttachmentVariantId(
            audioAttachmentId: String?,
            variantType: AudioAttachmentType?
        ): String {
            // With id "abc", this gives "<audio model value>:abc:<variant model value>". A null
            // variantType throws, and a null audioAttachmentId becomes the text "null".
            return "%s:%s:%s".format(
                AttachmentType.AUDIO.modelValue, audioAttachmentId, variantType!!.modelValue
            )
        }

        /**
         * Use this method to create a new audio attachment variant entity.
         *
         * @param params   The factory params.
         * @return The new audio attachment.
         */
        @JvmStatic
        fun getNewAudioAttachment(params: FactoryParams): SPAudioAttachment? {
            val audioAttachment = SPAudioAttachment(
                getAudioAttachmentVariantId(
                    params.audioAttachmentId,
                    params.variantType
                ),
                params.audioAttachmentId,
                params.variantType,
                params.locationRoot,
                params.contentType,
                params.fileLength
            )
            // Only setting pendingFilePath is guarded, so a failure there returns null, while
            // exceptions from the constructor propagate.
            try {
                audioAttachment.pendingFilePath = params.filePath
                return audioAttachment
            } catch (e: Exception) {
                Timber.e(e, "Failed to set data for new audio attachment!")
            }
            return null
        }

    }

    /**
     * A parameter object for audio attachment.
     *
     * @param audioAttachmentId The id associated with variants for the same audio.
     * @param locationRoot The location to which this attachment belongs.
     * @param variantType The type variant for the audio.
     * @param contentType The content type for the audio.
     * @param fileLength The length of the audio.
     * @param filePath The path of the audio file.
     */
    class FactoryParams(
        var audioAttachmentId: String,
        val locationRoot: SPLocation,
        var variantType: AudioAttachmentType,
        var contentType: String,
        var fileLength: Long,
        var filePath: String
    )

}
