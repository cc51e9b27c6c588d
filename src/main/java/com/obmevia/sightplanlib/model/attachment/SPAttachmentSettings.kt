/*
 * Wraps a Couchbase Lite settings document that holds attachment limits per subtype and purpose.
 * getByDoc builds the model and returns null when the wrapped document is null; getMaxAttachments
 * reads a "subType:purpose" entry and falls back to the default limit.
 */
package com.obmevia.sightplanlib.model.attachment

import com.couchbase.lite.z_2
import androidx.annotation.Nullable
import com.couchbase.lite.z_2 as Document
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.attachment.factories.safeCastInteger
import java.util.Locale
import kotlin.jvm.JvmStatic

// Properties for SPAttachmentSettings couchbase document
private const val ATTACHMENT_SETTINGS = "attachmentSettings"

private const val MAX_ATTACHMENTS = "maxAttachments"

class SPAttachmentSettings private constructor(doc: Document) : BaseModel(doc) {

    init {
        parseDocument(documentProperties)
    }

    @Nullable
    fun getMaxAttachments(subType: String, purpose: String): Int {
        val attachmentSettings = document?.getDictionary(ATTACHMENT_SETTINGS)
        // E.g. subType "photo" and purpose "inspection" give "photo:inspection"; Locale.ENGLISH
        // keeps the format independent of device locale.
        val key = String.format(Locale.ENGLISH, ("%s:%s"), subType, purpose)
        val settings = attachmentSettings?.getDictionary(key)
        // A missing dictionary or key makes this chain null, and a null cast result falls back to
        // DEFAULT_MAX_ATTACHMENTS, i.e. 10.
        val maxAttachments = safeCastInteger(settings?.getValue(MAX_ATTACHMENTS))
        return maxAttachments ?: (DEFAULT_MAX_ATTACHMENTS)
    }

    companion object {

        const val TYPE = "attachment-allow"
        const val DOC_ID = "sp-global-attachment-allow"
        const val DEFAULT_MAX_ATTACHMENTS = 10

        @JvmStatic
        fun getByDoc(doc: Document): SPAttachmentSettings? {
            val settings = SPAttachmentSettings(doc)
            return if (settings.document == null) null else settings
        }
    }
}
