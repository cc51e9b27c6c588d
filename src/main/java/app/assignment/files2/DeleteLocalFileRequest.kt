/*
 * Request naming the transfer document to delete; the id may be null.
 */
package app.assignment.files2

data class DeleteLocalFileRequest(
    val attachmentTransferId: String?,
)
