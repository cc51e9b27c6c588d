/*
 * Result of a finished cancel, naming the attachment it concerned.
 */
package app.assignment.files2

data class CancelFileUploadResponse(
    val attachmentUuid: String,
)
