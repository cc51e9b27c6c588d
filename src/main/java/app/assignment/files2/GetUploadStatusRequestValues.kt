/*
 * Holds the doc id whose upload statuses are requested.
 */
package app.assignment.files2

data class GetUploadStatusRequestValues(val targetDocId: String)
