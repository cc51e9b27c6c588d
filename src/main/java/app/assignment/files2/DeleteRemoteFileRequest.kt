/*
 * Identifies the attachment to delete and where it belongs.
 */
package app.assignment.files2

data class DeleteRemoteFileRequest(
    val baseAttachmentId: String,
    val targetDocId: String,
    val targetLocationId: String,
    val fileName: String,
)
