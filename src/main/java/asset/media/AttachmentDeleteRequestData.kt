/*
 * Pairs a document id with an attachment id for a delete request.
 */
package asset.media

internal data class AttachmentDeleteRequestData(
        val docId: String,
        val attachmentId: String
) {
    override fun toString(): String {
        return "AttachmentDeleteRequestData(docId=$docId, attachmentId=$attachmentId)"
    }
}
