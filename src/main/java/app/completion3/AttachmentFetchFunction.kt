package app.completion3

import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment
import com.obmevia.sightplanlib.model.attachment.AttachmentFetcher
import io.reactivex.rxjava3.functions.Function

/**
 * Each element is assumed to be an SPAttachment. The cast is unchecked, so a wrong element fails
 * later, when it is used.
 */
object AttachmentFetchFunction : Function<List<*>, Any> {
    override fun apply(attachmentsList: List<*>): Any {
        @Suppress("UNCHECKED_CAST")
        val attachments = attachmentsList as List<SPAttachment>
        return AttachmentFetcher.fetchAttachments(attachments)
    }
}
