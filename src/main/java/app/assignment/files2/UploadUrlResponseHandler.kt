/*
 * Maps the server's upload URL response to a FileTransferUploadEvent, reading the transfer from
 * the store by id so the event carries its file path, doc ids, attachment id and MIME type. A
 * missing transfer, a missing field or a null URL makes a !! throw, and because this runs as a
 * flatMap function, the throw becomes an error of the chain.
 */
package app.assignment.files2

import app.filetransfer.FileTransferUploadEvent

import com.obmevia.sightplanlib.model.file_attachment.UploadUrlResponse

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

class UploadUrlResponseHandler(private val useCase: GetUploadUrlUseCaseImpl, private val requestValues: GetUploadUrlRequestValues) : Function<UploadUrlResponse, Single<FileTransferUploadEvent>> {
    override fun apply(uploadUrlResponse: UploadUrlResponse): Single<FileTransferUploadEvent> {
        // Read when apply runs, not when the handler is built, so it sees state saved by earlier
        // steps of the chain.
        val transfer = useCase.attachmentTransferRepository.getTransfer(requestValues.attachmentTransferId)!!

        return Single.just(FileTransferUploadEvent(
            filePath = transfer.filename!!,
            uploadUrl = uploadUrlResponse.url!!,
            transferDocId = transfer.id!!,
            taskId = transfer.targetDocId!!,
            attachmentId = transfer.attachmentId!!,
            mimeType = transfer.mimeType!!))
    }
}
