package app.filetransfer

import com.obmevia.sightplanlib.network.service.AttachmentApiService

/**
 * Wrapper dependency holder for the Attachment API service.
 */
class AttachmentServiceHolder(val attachmentService: AttachmentApiService) {
    /** The same service, as the upload-fail use case reads it. */
    val service: AttachmentApiService
        get() = attachmentService
}
