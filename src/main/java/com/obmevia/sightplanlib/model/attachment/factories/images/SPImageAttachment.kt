package com.obmevia.sightplanlib.model.attachment.factories.images

import com.couchbase.lite.z_2
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.map.SPMarker
import com.obmevia.sightplanlib.model.task.creation.SPLongLat

import java.util.Objects

import timber.log.Timber

/**
 * This class implements the image attachment variant.
 */
class SPImageAttachment : SPAttachment {
    @get:JvmName("imageAttachmentIdProperty") @set:JvmName("imageAttachmentIdProperty")
    var imageAttachmentId: String? = null
    private var locationRoot: SPLocation? = null
    @get:JvmName("variantTypeProperty") @set:JvmName("variantTypeProperty")
    var variantType: ImageAttachmentType? = null
    private var width: Int? = 0
    private var height: Int? = 0
    private var colorScheme: String? = null
    private var docType: String? = null
    private var marker: SPMarker? = null

    /**
     * Uses the stored document id when there is one. Otherwise it rebuilds the id from
     * imageAttachmentId and variantType, which throws if variantType is null.
     */
    override val cacheKey: String get() =
        document?.b ?: getImageAttachmentVariantId(imageAttachmentId, variantType)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is SPImageAttachment) return false
        val thisId = docId()
        val otherId = other.docId()
        val equalsIds = (thisId != null && thisId == otherId)
        // Both ids must be non-null and equal, and remoteUri must be non-null and equal. Two
        // instances without a document id are therefore only equal when they are the same object.
        return remoteUri?.equals(other.remoteUri) == true && equalsIds
    }

    override fun hashCode(): Int = Objects.hash(docId(), remoteUri)

    /**
     * This function provides information on the base image that an attachment is based on.
     *
     * @return the imageAttachmentId
     */
    fun getImageAttachmentId(): String? = imageAttachmentId

    /**
     * This function lets you get the location root for an image attachment
     *
     * @return the location root
     */
    fun getLocationRoot(): SPLocation? {
        // Only a non-null lookup result is kept, so an unresolved root is looked up again on every
        // call.
        if (locationRoot == null) {
            locationRoot = SPLocation.getById(safeCastString(locationRootId))
        }
        return locationRoot
    }

    /**
     * This function returns its variant type
     * @return the variant type of the object
     */
    fun getVariantType(): ImageAttachmentType? = variantType

    /**
     * The width getter
     * @return the width
     */
    fun getWidth(): Int? = width

    /**
     * as above
     * @return height
     */
    fun getHeight(): Int? = height
    /**
     * Getter for the color scheme
     * @return the color scheme
     */
    fun getColorScheme(): String? {
        return colorScheme
    }

    fun getDocType(): String? = docType

    fun getMarker(): SPMarker? = marker

    fun setImageAttachmentId(imageAttachmentId: String?) {
        this.imageAttachmentId = imageAttachmentId
    }

    fun setVariantType(variantType: ImageAttachmentType?) {
        this.variantType = variantType
    }

    fun setWidth(width: Int?) {
        this.width = width
    }

    fun setHeight(height: Int?) {
        this.height = height
    }

    fun setColorScheme(colorScheme: String?) {
        this.colorScheme = colorScheme
    }

    fun setDocType(docType: String?) {
        this.docType = docType
    }

    fun setMarker(marker: SPMarker?) {
        this.marker = marker
    }

    private fun append(builder: StringBuilder, toAppend: Long) {
        builder.append(PARAMS_SEPARATOR)
        builder.append(toAppend)
    }

    private fun append(builder: StringBuilder, toAppend: Int) {
        builder.append(PARAMS_SEPARATOR)
        builder.append(toAppend)
    }

    private fun append(builder: StringBuilder, toAppend: String?) {
        builder.append(PARAMS_SEPARATOR)
        builder.append(toAppend)
    }

    override fun updateProperties(properties: MutableMap<String, Any?>) {
        // The base properties are written first, so any key set below replaces the value the
        // superclass wrote.
        super.updateProperties(properties)
        properties["type"] = docType
        // variantType must be set before saving, or this throws.
        properties["variantIdentifier"] = variantType!!.modelValue
        // Only written when the location root can be resolved
        val root = getLocationRoot()
        if (root != null) {
            val locationRootDoc = root.document
            // Stores the root's document id, not the location object. With no resolvable root, any
            // existing "locationRoot" entry is left unchanged.
            properties["locationRoot"] = locationRootDoc?.b
        }
        properties["width"] = width
        properties["height"] = height
        properties["colorScheme"] = colorScheme
        // Prefixes the id with the image type, e.g. type value T and id "abc" give "T:abc". A null
        // id is written as "T:null".
        properties["imageAttachmentId"] =
            String.format("%s:%s", AttachmentType.IMAGE.modelValue, imageAttachmentId)
        properties["contentType"] = contentType
        properties["length"] = fileLength
        SPMarker.setOnPropertiesMap(properties, marker)
    }

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        docType = safeCastString(properties["type"])
        width = safeCastInteger(properties["width"])
        height = safeCastInteger(properties["height"])
        colorScheme = safeCastString(properties["colorScheme"])
        // The id parts only come from an existing document id. Without one, imageAttachmentId and
        // variantType keep their current values.
        val docId: String? = document?.b
        if (docId != null) {
            imageAttachmentId = AttachmentFactory.getUUIDFromId(docId)
            fullyFormedVariantId = docId
            val rawVariantType: String? = AttachmentFactory.getVariantTypeFromId(docId)
            // An id with no variant segment maps to NO_VARIANT_TYPE rather than null, so later
            // calls that force variantType do not throw.
            variantType = if (rawVariantType != null)
                ImageAttachmentType.fromValue(rawVariantType)
            else ImageAttachmentType.NO_VARIANT_TYPE
        }
        // An absent or non-map "marker" value passes null to fromRootMap.
        val markerMap = properties["marker"] as? Map<String, Any>
        marker = SPMarker.fromRootMap(markerMap)
    }

    // Private constructor that creates an Image attachment from a document id
    private constructor(docId: String?) : super(docId) {
        attachmentName = IMAGE_ATTACHMENT_NAME
        // Runs after the superclass has loaded the document, so documentProperties reflects the
        // stored data.
        parseDocument(documentProperties)
    }

    // Private constructor that creates an Image attachment from an already formed document
    private constructor(document: z_2?) : super(document) {
        attachmentName = IMAGE_ATTACHMENT_NAME
        parseDocument(documentProperties)
    }

    /**
     * Constructor that is used by the [FactoryParams] factory.
     *
     * @param variantId         - The variant Id
     * @param imageAttachmentId - the global attachment Id
     * @param type              - the variant type
     * @param locationRoot      - the location root
     * @param width             - image width
     * @param height            - image height
     * @param contentType       - the content type
     * @param fileLength        - the file length
     * @param colorScheme       - the color scheme parameter
     * @param geoLocation       - the geo location of the marker
     */
    constructor(
        variantId: String, imageAttachmentId: String?,
        type: ImageAttachmentType?,
        locationRoot: SPLocation?,
        width: Int,
        height: Int,
        contentType: String?,
        fileLength: Long,
        colorScheme: String?,
        geoLocation: SPLongLat
    ) : super(variantId, false) {
        attachmentName = IMAGE_ATTACHMENT_NAME
        // The variant id is the full "type:id:variant" key built by getImageAttachmentVariantId,
        // not the bare imageAttachmentId.
        fullyFormedVariantId = variantId
        this.imageAttachmentId = imageAttachmentId
        variantType = type
        this.locationRoot = locationRoot
        this.width = width
        this.height = height
        this.contentType = contentType
        this.fileLength = fileLength
        this.colorScheme = colorScheme
        // New attachments are always typed as MODEL_TYPE. Loaded ones take "type" from their
        // document.
        docType = MODEL_TYPE
        marker = SPMarker.fromLongLat(geoLocation)
    }

    override fun toString(): String {
        return "ImageAttachment{" +
                "imageAttachmentId='" + imageAttachmentId + '\'' +
                ", locationRoot=" + locationRoot +
                ", fullyFormedVariantId='" + fullyFormedVariantId + '\'' +
                ", variantType=" + variantType +
                ", type='" + docType + '\'' +
                ", contentType='" + contentType + '\'' +
                ", fileLength=" + fileLength +
                ", pendingFilePath='" + pendingFilePath + '\'' +
                '}'
    }


    companion object {
        const val MIME_TYPE_JPEG = "image/jpeg"

        // The basic identification string of the argument
        const val MODEL_TYPE = "image-attachment-variant"

        // The image attachment name.
        const val IMAGE_ATTACHMENT_NAME = "ImageAttachment"

        const val PARAMS_SEPARATOR = "::"

        /**
         * Helper method to return the image variant ID from the two properties required
         *
         * @param imageAttachmentId the root Id
         * @param variantType       the variant type
         * @return a well formed key aware of the data base format
         */
        fun getImageAttachmentVariantId(
            imageAttachmentId: String?,
            variantType: ImageAttachmentType?
        ): String {
            // Builds "type:id:variant". For example, image type value T, id "abc" and variant
            // value V give "T:abc:V". A null id yields "T:null:V", and a null variantType throws.
            return String.format(
                "%s:%s:%s",
                AttachmentType.IMAGE.modelValue,
                imageAttachmentId,
                variantType!!.modelValue
            )
        }

        /**
         * This method gets a new instance of an image attachment
         * @param params the parameters.
         *
         * @return the image attachment
         */
        @JvmStatic
        fun getNewImageAttachment(params: FactoryParams?): SPImageAttachment? {
            // params and params.type must be non-null, or this throws before anything is built.
            val fullyFormedVariantId = getImageAttachmentVariantId(
                params!!.imageAttachmentId, params.type
            )
            val newImageAttachment = SPImageAttachment(
                fullyFormedVariantId,
                params.imageAttachmentId,
                params.type,
                params.locationRoot,
                params.width,
                params.height,
                params.contentType,
                params.fileLength,
                params.colorScheme, params.geoLocation
            )
            // If assigning the pending file path throws, the failure is logged and null is
            // returned instead of a partly prepared attachment.
            try {
                newImageAttachment.pendingFilePath = params.filePath
            } catch (ex: Exception) {
                Timber.e(ex, "Failed to get new image attachment while setting data")
                return null
            }
            return newImageAttachment
        }

        /**
         * This function builds an image attachment from an variant document
         *
         * @param variantDocument the variant document
         * @return the reattached image attachment or null
         */
        @JvmStatic
        fun getByDoc(variantDocument: z_2?): SPImageAttachment? {
            val imageAttachment = SPImageAttachment(variantDocument)
            // Returns null when the superclass could not attach a document, so callers never get
            // an empty shell.
            return if (imageAttachment.document == null) {
                null
            } else imageAttachment
        }

        /**
         * This returns an image attachment by Id
         * @param id the id of the variant
         * @return the image attachment or null
         */
        @JvmStatic
        fun getById(id: String?): SPImageAttachment? {
            val imageAttachment = SPImageAttachment(id)
            // Returns null when no document exists for the id.
            return if (imageAttachment.document == null) {
                null
            } else imageAttachment
        }

        /**
         * This gets a variant attachment from an imageAttachmentId
         *
         * @param imageAttachmentId The root attachment Id
         * @param type              it's proposed variant type
         * @return the attachment
         */
        @JvmStatic
        fun getAttachmentVariant(
            imageAttachmentId: String?,
            type: ImageAttachmentType?
        ): SPImageAttachment {
            // Unlike getById, this does not check for a document, so the result may have none.
            // type must be non-null or this throws.
            return SPImageAttachment(getImageAttachmentVariantId(imageAttachmentId, type))
        }
    }

    /**
     * A params object to hold the parameters required to instantiate an image attachment
     * using the attachment factory.
     */
    class FactoryParams {
        var imageAttachmentId: String? = null
        var type: ImageAttachmentType? = null
        var locationRoot: SPLocation? = null
        var width = 0
        var height = 0
        var contentType: String? = null
        var fileLength: Long = 0
        var colorScheme: String? = null
        var filePath: String? = null
        /**
         * Defaults to NOT_SET until the constructor assigns the caller's location.
         */
        var geoLocation = SPLongLat.NOT_SET

        @Suppress("LongParameterList")
        constructor(
            imageAttachmentId: String?,
            type: ImageAttachmentType?,
            locationRoot: SPLocation?,
            width: Int,
            height: Int,
            contentType: String?,
            fileLength: Long,
            colorScheme: String?,
            filePath: String?,
            geoLocation: SPLongLat
        ) {
            this.imageAttachmentId = imageAttachmentId
            this.type = type
            this.locationRoot = locationRoot
            this.width = width
            this.height = height
            this.contentType = contentType
            this.fileLength = fileLength
            this.colorScheme = colorScheme
            this.filePath = filePath
            this.geoLocation = geoLocation
        }

        private constructor()
    }

}
