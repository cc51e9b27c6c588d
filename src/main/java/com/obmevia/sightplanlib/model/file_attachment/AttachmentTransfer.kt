/*
 * Holds one file attachment transfer record and converts it to and from a flat string-keyed map,
 * using the key constants from AttachmentTransferKt. toMap writes every field plus a fixed type
 * tag, and fromMap reads the same keys back. Most fields survive missing or differently typed
 * entries, but the upload flag does not.
 */
package com.obmevia.sightplanlib.model.file_attachment

import com.obmevia.sightplanlib.model.LocalModel

data class AttachmentTransfer(
    val attachmentId: String?,
    val locationId: String?,
    val transferState: String?,
    val filename: String?,
    val targetDocId: String?,       // Stored under TASK_ID_KEY
    val transferType: String?,
    val downloadUrl: String?,
    val fullAttachmentId: String?,
    val isFileUpload: Boolean,
    val s3UploadUrl: String? = null,
    val retryCount: Long = 0L,
    val purpose: String? = null,
    val fileLength: Long? = null,
    val formFieldId: String? = null,
    val mimeType: String? = null,
    val revisionId: String? = null,
    val targetDocType: String? = null,
    val id: String? = null
) : LocalModel {
    /**
     * Every key is written even when its value is null, so the map always has all 19 entries.
     * TYPE_KEY takes the TYPE constant rather than a field, tagging the kind of record.
     */
    override fun toMap(): Map<String, Any?> =
        mapOf(
            ATTACHMENT_ID_KEY to attachmentId,
            LOCATION_ID_KEY to locationId,
            TRANSFER_STATE_KEY to transferState,
            FILE_NAME_KEY to filename,
            TASK_ID_KEY to targetDocId,
            TRANSFER_TYPE_KEY to transferType,
            DOWNLOAD_URL_KEY to downloadUrl,
            FULL_ATTACHMENT_ID_KEY to fullAttachmentId,
            TYPE_KEY to TYPE,
            IS_FILE_UPLOAD_KEY to isFileUpload,
            S3_UPLOAD_URL to s3UploadUrl,
            RETRY_COUNT to retryCount,
            PURPOSE to purpose,
            FILE_LENGTH to fileLength,
            FORM_FIELD_ID to formFieldId,
            MIME_TYPE to mimeType,
            REVISION_ID to revisionId,
            TARGET_DOC_TYPE to targetDocType,
            ID to id
        )

    companion object {
        // Positional arguments must follow the constructor order, and the type tag is not read
        // back. Safe casts turn a missing or differently typed entry into null, except retryCount,
        // which falls back to 0 unless the value is a Long. isFileUpload uses a hard cast, so the
        // map must hold a Boolean under that key or the call throws.
        fun fromMap(map: Map<String, Any?>): AttachmentTransfer = AttachmentTransfer(
            map[ATTACHMENT_ID_KEY] as? String,
            map[LOCATION_ID_KEY] as? String,
            map[TRANSFER_STATE_KEY] as? String,
            map[FILE_NAME_KEY] as? String,
            map[TASK_ID_KEY] as? String,
            map[TRANSFER_TYPE_KEY] as? String,
            map[DOWNLOAD_URL_KEY] as? String,
            map[FULL_ATTACHMENT_ID_KEY] as? String,
            map[IS_FILE_UPLOAD_KEY] as Boolean,
            map[S3_UPLOAD_URL] as? String,
            map[RETRY_COUNT] as? Long ?: 0,
            map[PURPOSE] as? String,
            map[FILE_LENGTH] as? Long,
            map[FORM_FIELD_ID] as? String,
            map[MIME_TYPE] as? String,
            map[REVISION_ID] as? String,
            targetDocType = map[TARGET_DOC_TYPE] as? String,
            id = map[ID] as? String
        )
    }
}
