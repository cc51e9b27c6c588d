/*
 * Identifies the attachment to download, its document, location and name.
 */
package app.assignment.files2

data class DownloadFileFromAttachmentRequest(
    val baseAttachmentId: String,
    val targetDocId: String,
    val targetLocationId: String,
    val fileName: String,
)
