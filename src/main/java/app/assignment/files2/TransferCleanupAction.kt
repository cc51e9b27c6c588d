/*
 * Last step of the upload cancel, run only after the service has marked the upload canceled.
 */
package app.assignment.files2

import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer
import io.reactivex.rxjava3.functions.Action

/**
 * Deletes the canceled transfer and the in-progress transfer.
 */
class TransferCleanupAction(
    val owner: CancelFileUploadInteractor,
    val attachmentTransfer: AttachmentTransfer,
    val requestValues: CancelFileUploadRequest,
) : Action {

    override fun run() {
        // The id!! throws on a null id before the second deletion runs, and that error fails the
        // cancel Completable.
        owner.attachmentTransferRepository.deleteTransferDoc(attachmentTransfer.id!!)
        owner.attachmentTransferRepository.deleteTransferDoc(requestValues.inProgressAttachmentTransferId)
    }
}
