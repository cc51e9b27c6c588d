/*
 * Maps the server's upload statuses onto the locally stored transfer state of each local file in a
 * list. Only LocalFileListItem entries are looked at. Each one is either marked failed and
 * reported through the fail-status use case, or given the state that its attachment's server entry
 * maps to. All of this runs when the returned Completable is subscribed to, not when
 * applyUploadStatuses is called.
 */
package app.assignment.files2

import app.assignment.files.LocalFileListItem
import app.filetransfer.store.TransferDocumentStore
import app.filetransfer.store.UploadStatus
import com.obmevia.sightplanlib.model.file_attachment.UploadStatusResponse
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.ApplyUploadStatusesUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.SendUploadFailStatusUseCase
import io.reactivex.rxjava3.core.Completable

class UploadStatusApplier(private val attachmentTransferRepository: TransferDocumentStore,
                                     private val failStatusUseCase: SendUploadFailStatusUseCase) : ApplyUploadStatusesUseCase {
    override fun applyUploadStatuses(requestValues: ApplyUploadStatusesRequest) = requestValues
            .let {
                // Completable.create runs the loop on each subscription, so subscribing twice
                // saves and reports twice, and an exception thrown inside ends the Completable
                // with an error.
                Completable.create { emitter ->
                    it.fileList
                            .filterIsInstance<LocalFileListItem>()
                            .forEach { fileItem ->
                                val uploadId = fileItem.attachmentUuid
                                // With an id, the server entry decides: for example, state
                                // "infected" saves FAILED_UPLOAD_INFECTED, while a missing entry
                                // or an unlisted state such as an in-progress one yields null and
                                // leaves the stored state as it was.
                                when (uploadId.isNullOrEmpty()) {
                                    // An uploading item that never received an upload id is marked
                                    // failed locally, and the failure is reported for its key.
                                    true -> {
                                        // The local state is saved before the report is sent, so
                                        // it stays failed even if sending throws.
                                        attachmentTransferRepository.saveTransferState(fileItem.transferDocId, UploadStatus.FAILED_UPLOAD)
                                        failStatusUseCase.sendUploadFailStatus(UploadFailStatusRequest(it.targetDocId, fileItem.fileKey))
                                    }
                                    else -> transferState(it.uploadStatusResponse, uploadId)
                                            ?.apply { attachmentTransferRepository.saveTransferState(fileItem.transferDocId, this) }
                                }
                            }
                    // Completion is signalled only after every item has been handled, and if an
                    // item throws, saves already made for earlier items stay.
                    emitter.onComplete()
                }
            }

    /**
     * The local transfer state for the server's last status of the attachment, or null while the
     * server has nothing to report (no entry, or still in progress).
     */
    private fun transferState(response: UploadStatusResponse, attachmentId: String): UploadStatus? =
            when (response.items?.firstOrNull { item -> item.attachmentId == attachmentId }?.statusActivity?.state) {
                "uploaded" -> UploadStatus.UPLOADED
                "failed_upload", "cancel_upload" -> UploadStatus.FAILED_UPLOAD
                "infected" -> UploadStatus.FAILED_UPLOAD_INFECTED
                "limit_reached" -> UploadStatus.FAILED_UPLOAD_FILE_LIMIT
                else -> null
            }
}
