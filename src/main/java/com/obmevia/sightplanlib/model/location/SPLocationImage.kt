/*
 * Wraps a stored location image document as an attachment whose identity is its document id plus
 * revision. Instances come from getById, which parses the properties and reads the variant type
 * from the document's id. The resulting cache key drives equality, hashing and MediaCache lookups,
 * while the binary comes from the attachment named "image".
 */
package com.obmevia.sightplanlib.model.location

import android.net.Uri
import app.media2.MediaCache
import com.couchbase.lite.p
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger
import com.obmevia.sightplanlib.model.attachment.factories.safeCastString
import java.util.Objects

class SPLocationImage : SPAttachment {

    var docType: String? = null
    var width: Int? = null
    var height: Int? = null
    private var colorScheme: String? = null
    private var variantType: ImageAttachmentType? = null
    private var locationImageCacheKey: String? = null
    private var locationRoot: SPLocation? = null
    private var imageAttachmentId: String? = null

    /**
     * Width and height start at zero and are then replaced by whatever parseDocument reads. The
     * temporary attachment name is the same "image" name that cblAttachment and hasMedia query.
     */
    private constructor(id: String?) : super(id) {
        width = 0
        height = 0

        parseDocument(documentProperties)

        setTemporaryCblAttachmentName("image")
    }

    /**
     * Example: doc id "img1" at revision "2-ab" gives "img1:2-ab", so a new revision produces a
     * new key and a separate cache entry.
     */
    private fun buildCacheKey(): String {
        return "${this.docId()}:${this.revisionId()}"
    }

    /**
     * Two images are equal exactly when their cache keys match, which keeps this consistent with
     * hashCode.
     */
    override fun equals(other: Any?) : Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is SPLocationImage) return false
        return this.cacheKey == other.cacheKey
    }

    /**
     * Falls back to computing the key when parseDocument has not stored one yet.
     */
    override val cacheKey: String get() {
        return locationImageCacheKey ?: buildCacheKey()
    }

    override val cblAttachment: p? get() {
        return getCblAttachmentWithName("image")
    }

    /**
     * Only reads the cache and returns null until something, such as
     * SPLocationPlaceholderImageFetcher, has added the blob under this key.
     */
    override val localUri: Uri? get() {
        val cacheKey = this.cacheKey

        if(MediaCache.contains(cacheKey)) {
            return MediaCache.lookupUri(cacheKey)
        }

        return null
    }

    /**
     * True when there is a remote URI or a stored "image" attachment; `or` evaluates both
     * operands.
     */
    fun hasMedia(): Boolean {
        return (this.remoteUri != null) or this.hasCblAttachmentWithName(
            "image"
        )
    }

    override fun hashCode(): Int {
        return Objects.hash(this.cacheKey)
    }

    companion object {

        /**
         * Returns null when no document backs the id, so callers never receive an image without a
         * document.
         */
        fun getById(id: String?): SPLocationImage? {
            val image = SPLocationImage(id)
            return if (image.document == null) null else image
        }
    }

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)

        docType = safeCastString(properties["type"])
        width = safeCastInteger(properties["width"])
        height = safeCastInteger(properties["height"])
        colorScheme = safeCastString(properties["colorScheme"])
        locationImageCacheKey = buildCacheKey()

        // Variant information is derived from the document's id, and an id without a variant type
        // maps to NO_VARIANT_TYPE.
        document?.let { theDoc ->
            val id = theDoc.b
            this.imageAttachmentId = AttachmentFactory.getUUIDFromId(id)
            this.fullyFormedVariantId = id
            val variantTypeStr =
                AttachmentFactory.getVariantTypeFromId(id)
            variantType =
                if (variantTypeStr != null) ImageAttachmentType.fromValue(variantTypeStr) else ImageAttachmentType.NO_VARIANT_TYPE
        }
    }
}
