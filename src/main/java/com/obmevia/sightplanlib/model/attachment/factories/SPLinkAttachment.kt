/*
 * Link attachment variant whose document stores a link string. It is loaded by id, and the link is
 * exposed as a parsed Uri.
 */
package com.obmevia.sightplanlib.model.attachment.factories

import android.net.Uri
import com.couchbase.lite.z_2 as Document

class SPLinkAttachment : SPAttachment {
    companion object {
        const val TYPE = "link-attachment-variant"
        private const val LINK_KEY = "link"

        fun getByDoc(doc: Document?): SPLinkAttachment? {
            val att = SPLinkAttachment(doc?.id)
            if (att.document == null) {
                return null
            } else {
                return att
            }
        }

        /**
         * Loads id:original, so "abc" becomes "abc:original", and returns null when no document
         * exists.
         */
        fun getOriginalVariantForBaseId(id: String): SPLinkAttachment? {
            val imageAttachment = SPLinkAttachment(String.format("%s:%s", id, "original"))
            if (imageAttachment.document == null) {
                return null
            } else {
                return imageAttachment
            }
        }
    }

    private var link: String? = null

    /**
     * Parsed on each access; null when the document lacks a link string.
     */
    val linkUri: Uri?
        get() = link?.let { Uri.parse(it) }

    /**
     * Throws if docId() is null, so this is valid only for a model that has an id.
     */
    override val cacheKey: String
        get() = docId()!!

    private constructor(id: String?) : super(id) {
        parseDocument(documentProperties)
    }

    private constructor(document: Document?) : super(document) {
        parseDocument(documentProperties)
    }

    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        link = safeCastString(properties[LINK_KEY])
    }
}
