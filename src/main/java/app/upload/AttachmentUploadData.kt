/*
 * Immutable record of one attachment upload: local path, byte length, document, revision and
 * transfer ids, MIME type and expiry. formFieldId and s3Url default to null.
 */
package app.upload

data class AttachmentUploadData(
    val filePath: String,
    val purpose: String,
    val fileLength: Long,
    val fullAttachmentVariantId: String,
    val targetDocId: String,
    val taskLocationId: String,
    val revisionId: String,
    val docType: String,
    val mimeType: String,
    val formFieldId: String? = null,
    val expDate: Long,
    val transferDocId: String,
    val s3Url: String? = null,
)
