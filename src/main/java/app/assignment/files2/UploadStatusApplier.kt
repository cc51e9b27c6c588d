package app.assignment.files2

import app.filetransfer.store.TransferDocumentStore
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.ApplyUploadStatusesUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.SendUploadFailStatusUseCase
import io.reactivex.rxjava3.core.Completable

class UploadStatusApplier(private val attachmentTransferRepository: TransferDocumentStore,
                                     private val failStatusUseCase: SendUploadFailStatusUseCase) : ApplyUploadStatusesUseCase {
    override fun applyUploadStatuses(requestValues: ApplyUploadStatusesRequest) = requestValues
            .let {
                // The loop runs on each subscription, synchronously. It completes only after every
                // item is handled, and an exception thrown inside becomes onError.
                Completable.create { emitter ->
                    it.fileList
                            .filterIsInstance<UploadingAttachment>()
                            .forEach { fileItem ->
                                when (fileItem.uploadId.isNullOrEmpty()) {
                                    // An uploading item that never received an upload id is marked
                                    // failed locally, and the failure is reported for its uuid.
                                    true -> {
                                        attachmentTransferRepository.markTransferFailed(it.targetDocId, fileItem)
                                        failStatusUseCase.sendUploadFailStatus(UploadFailStatusRequest(it.targetDocId, fileItem.uuid()))
                                    }
                                    else -> it
                                            .uploadStatusResponse
                                            .getTransferState(fileItem.uploadId)
                                            ?.apply { attachmentTransferRepository.updateUploadStatus(it.targetDocId, fileItem.uuid(), this) }
                                }
                            }
                    emitter.onComplete()
                }
            }
}
