/*
 * Carries the ids the upload-cancel chain sends, deletes and echoes back.
 */
package app.assignment.files2

data class CancelFileUploadRequest(
    val attachmentUuid: String,
    val targetDocId: String,
    val targetLocationId: String,
    val inProgressAttachmentTransferId: String,
    val fileName: String,
)
