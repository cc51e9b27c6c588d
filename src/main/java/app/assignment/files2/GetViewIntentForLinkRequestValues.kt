/*
 * Holds a base attachment id, which may be null.
 */
package app.assignment.files2

data class GetViewIntentForLinkRequestValues(val baseAttachmentId: String?)
