/*
 * Carries the target document id and attachment id of a failed upload.
 */
package app.assignment.files2

data class UploadFailStatusRequest(val targetDocId: String,
                                                 val attachmentUuid: String)
