/*
 * Builds an AttachmentTransfer from a document in the local store by reading each field of the
 * stored document by key, and returns null when the id is null or no document is found.
 */
package app.attachments

import com.obmevia.sightplanlib.model.attachment.factories.safeCastLong
import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer
import com.obmevia.sightplanlib.multiStores.LocalDatabaseManager

class AttachmentTransferLoader( localDatabaseManager: LocalDatabaseManager) : DocumentStoreBase(localDatabaseManager) {

    /**
     * Most fields use safe casts, so a missing or mistyped value becomes null. isFileUpload is a
     * hard cast and throws if the key is absent or not a Boolean. retryCount falls back to 0 when
     * the value is not a Long.
     */
    fun loadTransfer(string: String?): AttachmentTransfer? {
        val doc = getDocument(string)
        return if(doc != null) {
            val map = doc.o()
            return AttachmentTransfer(
                map["attachmentId"] as? String,
                map["locationId"] as? String,
                map["transferState"] as? String,
                map["filename"] as? String,
                map["taskId"] as? String,
                map["transferType"] as? String,
                map["downloadUrl"] as? String,
                map["fullAttachmentId"] as? String,
                map["isFileUpload"] as Boolean,
                map["s3UploadUrl"] as? String,
                map["retryCount"] as? Long ?: 0L,
                map["purpose"] as? String,
                map["fileLength"].safeCastLong(),
                map["formFieldId"] as? String,
                map["mimeType"] as? String,
                map["revisionId"] as? String,
                map["docType"] as? String,
                map["doc_id"] as? String
                )
        } else {
            // Reached when the id is null, the store could not be opened, or the store holds no
            // document with this id.
            null
        }
    }

}
