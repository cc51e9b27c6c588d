/*
 * Base for saved attachment variants whose document records the target document, content type,
 * remote URL, location root and file length. parseDocument fills these fields from a document's
 * property map, and updateProperties writes the target fields and the remote URL back. Subclasses
 * call super in both methods. Each subclass supplies cacheKey, which localUri uses to find a local
 * copy of the file.
 */
package com.obmevia.sightplanlib.model.attachment.factories

import com.couchbase.lite.z_2
import android.net.Uri
import app.media2.AttachmentStorage
import app.media2.MediaCache
import com.couchbase.lite.z_2 as Document
import com.obmevia.sightplanlib.model.BaseModel
import com.obmevia.sightplanlib.model.SavableModel
import java.io.File

abstract class SPAttachment : SavableModel {
    companion object {
        /**
         * Property-map keys. Only CONTENT_TYPE_KEY is public; the rest are read or written only in
         * this class.
         */
        private const val REMOTE_URL_KEY = "remoteUrl"
        private const val FILE_LENGTH_KEY = "length"
        const val CONTENT_TYPE_KEY = "contentType"
        private const val TARGET_DOC_PARENT_ID_KEY = "docParentId"
        private const val TARGET_DOC_ID_KEY = "docId"
        private const val TARGET_DOC_TYPE_KEY = "docType"
    }

    var contentType: String? = null
    private var remoteUrl: String? = null

    var fileLength: Long? = null

    // Local file not yet stored; localUri prefers it over any cached copy
    var pendingFilePath: String? = null
    var locationRootId: String? = null
    private var temporaryNameSet: Boolean = false
    var attachmentName: String = ""
    var fullyFormedVariantId: String? = null
    var targetDocId: String? = null
    private var targetDocType: String? = null
    private var targetDocParentId: String? = null

    abstract val cacheKey: String

    // Looks up the pending file first, then the media cache, then attachment storage
    open val localUri: Uri?
        get() {
            pendingFilePath?.let {
                return Uri.fromFile(File(it))
            }
            // cacheKey is read once into a local, so the subclass getter runs a single time for
            // all the store lookups below.
            val cacheKey = this.cacheKey
            if (MediaCache.contains(cacheKey)) {
                return MediaCache.lookupUri(cacheKey)
            }
            // AttachmentStorage.instance must be set by this point, or the !! throws. Returns null
            // when neither the cache nor the storage has the key.
            if (AttachmentStorage.instance!!.attachmentExists(cacheKey)) {
                return AttachmentStorage.instance!!.getAttachmentUri(cacheKey)
            }
            return null
        }

    /**
     * Parsed on every access; null when the document held no remoteUrl string.
     */
    val remoteUri: Uri?
        get() = remoteUrl?.let { Uri.parse(it) }

    internal constructor(id: String?) : super(id)
    internal constructor(document: Document?) : super(document)

    internal constructor(id: String, notUsed: Boolean) : super(id, notUsed)

    /**
     * Each field goes through the safe casts, so a missing or wrongly typed property leaves that
     * field null. For example, a length stored as the string "2048" becomes 2048L.
     */
    override fun parseDocument(properties: Map<String, Any?>) {
        super.parseDocument(properties)
        contentType = safeCastString(properties[CONTENT_TYPE_KEY])
        targetDocId = safeCastString(properties[TARGET_DOC_ID_KEY])
        targetDocParentId = safeCastString(properties[TARGET_DOC_PARENT_ID_KEY])
        targetDocType = safeCastString(properties[TARGET_DOC_TYPE_KEY])
        remoteUrl = safeCastString(properties[REMOTE_URL_KEY])
        locationRootId = safeCastString(properties[BaseModel.LOCATION_ROOT_KEY])
        fileLength = safeCastLong(properties[FILE_LENGTH_KEY])
    }

    /**
     * Copies only the three target fields and always returns true.
     */
    fun prepareWithAttachmentInfo(info: AttachmentFactory.AttachmentInfo): Boolean {
        targetDocId = info.targetDocId
        targetDocParentId = info.targetDocParentId
        targetDocType = info.targetDocType
        return true
    }

    fun setTemporaryCblAttachmentName(name: String) {
        temporaryNameSet = true
        attachmentName = name
    }

    /**
     * This override writes the three target fields and remoteUrl. contentType, locationRootId and
     * fileLength are left to whatever the superclass writes.
     */
    override fun updateProperties(properties: MutableMap<String, Any?>) {
        super.updateProperties(properties)
        properties[TARGET_DOC_ID_KEY] = targetDocId
        properties[TARGET_DOC_TYPE_KEY] = targetDocType
        properties[TARGET_DOC_PARENT_ID_KEY] = targetDocParentId
        properties[REMOTE_URL_KEY] = remoteUrl
    }
}
