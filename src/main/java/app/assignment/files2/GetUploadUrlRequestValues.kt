/*
 * Holds the id of the stored transfer that needs an upload URL.
 */
package app.assignment.files2

data class GetUploadUrlRequestValues(val attachmentTransferId: String)
