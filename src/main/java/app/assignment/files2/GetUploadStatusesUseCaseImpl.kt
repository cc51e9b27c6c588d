/*
 * Fetches upload statuses for one target doc by passing its id to the attachment service and
 * returning that service's Observable unchanged.
 */
package app.assignment.files2

import app.filetransfer.AttachmentServiceHolder
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.GetUploadStatusesUseCase

import io.reactivex.rxjava3.core.Observable

class GetUploadStatusesUseCaseImpl(private val fileAttachmentRepository: AttachmentServiceHolder) : GetUploadStatusesUseCase {
    override fun getUploadStatuses(requestValues: GetUploadStatusRequestValues): Observable<*> {
        return fileAttachmentRepository.service.getUploadStatuses(requestValues.targetDocId)
    }
}
