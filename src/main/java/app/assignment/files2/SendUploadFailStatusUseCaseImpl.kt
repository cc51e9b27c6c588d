/*
 * Reports a failed upload through the attachment service held by the repository.
 */
package app.assignment.files2

import app.filetransfer.AttachmentServiceHolder as AttachmentRepository
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.SendUploadFailStatusUseCase

class SendUploadFailStatusUseCaseImpl(private val repository: AttachmentRepository) : SendUploadFailStatusUseCase {
    /**
     * Passes both request fields unchanged and returns the service call's result.
     */
    override fun sendUploadFailStatus(requestValues: UploadFailStatusRequest) =
            requestValues.let { repository.service.updateUploadStatusFail(it.targetDocId, it.attachmentUuid) }
}
