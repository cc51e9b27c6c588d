/*
 * Loads a file attachment variant document, names it FileAttachment and parses its properties.
 * Lookups build an id of the form base:original and return null when no document exists for that
 * id. cacheKey uses the loaded document's id. Without a document, it falls back to the same form,
 * built from the uuid parsed out of the doc id.
 */
package com.obmevia.sightplanlib.model.attachment.factories

import com.couchbase.lite.z_2 as Document

class SPFileAttachment : SPAttachment {
    companion object {
        const val TYPE = "file-attachment-variant"
        private const val FILE_ATTACHMENT_NAME = "FileAttachment"
        /**
         * Reloads by the document's id rather than wrapping the given document. A null document
         * means a null id, and null is returned when nothing loads.
         */
        fun getByDoc(document: Document?): SPFileAttachment? {
            val att = SPFileAttachment(document?.id)
            if (att.document == null) {
                return null
            } else {
                return att
            }
        }

        fun getOriginalVariantForBaseId(id: String?): SPFileAttachment? {
            val imageAttachment = SPFileAttachment(String.format("%s:%s", id, "original"))
            if (imageAttachment.document == null) {
                return null
            } else {
                return imageAttachment
            }
        }

        /**
         * Example: "abc" gives "abc:original", the same id that getOriginalVariantForBaseId loads.
         */
        fun getFileAttachmentVariantId(fileAttachmentId: String?): String {
            return String.format("%s:original", fileAttachmentId)
        }
    }

    private var fileAttachmentId: String? = null

    private constructor(id: String?) : super(id) {
        attachmentName = FILE_ATTACHMENT_NAME
        parseDocument(documentProperties)
    }

    private constructor(document: Document?) : super(document) {
        attachmentName = FILE_ATTACHMENT_NAME
        parseDocument(documentProperties)
    }

    override val cacheKey: String
        get() {
            return if (document != null) {
                document!!.id
            } else {
                getFileAttachmentVariantId(fileAttachmentId)
            }
        }

    /**
     * fullyFormedVariantId is null when no document is loaded.
     */
    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        this.fileAttachmentId = AttachmentFactory.getUUIDFromId(docId())
        fullyFormedVariantId = document?.id
    }
}
