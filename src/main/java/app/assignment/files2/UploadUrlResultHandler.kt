/*
 * Records the outcome of an upload URL request on its transfer. accept runs on success and saves
 * S3_UPLOAD. onError, called from doOnError, deletes the transfer's file and then picks a failure
 * state from the error.
 */
package app.assignment.files2

import files.TempFileDeleter
import app.filetransfer.FileTransferUploadEvent
import app.filetransfer.store.UploadStatus

import io.reactivex.rxjava3.functions.Consumer

import java.io.File
import java.net.HttpURLConnection

import retrofit2.HttpException
import timber.log.Timber

class UploadUrlResultHandler(private val useCase: GetUploadUrlUseCaseImpl, private val requestValues: GetUploadUrlRequestValues): Consumer<FileTransferUploadEvent> {
    /**
     * The event itself is not read; only the transfer id from the request values is used.
     */
    override fun accept(uploadFileEvent: FileTransferUploadEvent) {
        useCase.attachmentTransferRepository.saveTransferState(requestValues.attachmentTransferId, UploadStatus.S3_UPLOAD)
    }

    /**
     * doOnError only observes the error, so after this runs the error still reaches the
     * subscriber.
     */
    fun onError(error: Throwable) {
        // If the transfer is gone, this !! throws before both the file deletion and the state
        // save.
        val transfer = useCase.attachmentTransferRepository.getTransfer(requestValues.attachmentTransferId)!!

        // make sure to clean up any body temp files
        transfer.filename?.let { TempFileDeleter.deleteTempFile(File(it)) }

        // HTTP errors are mapped by status code: 403, 404, 401 and any unlisted code give
        // FAILED_UPLOAD, 406 gives FAILED_UPLOAD_FILE_LIMIT, and 413 gives
        // FAILED_UPLOAD_TOO_LARGE. For example, a 413 logs "Upload too large" and saves
        // FAILED_UPLOAD_TOO_LARGE.
        if(error is HttpException) {
            when(error.code()) {
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    Timber.e("Attachment Type not allowed")
                    useCase.attachmentTransferRepository.saveTransferState(requestValues.attachmentTransferId, UploadStatus.FAILED_UPLOAD)
                }
                // This scenario can occur when the user has uploaded more than the maximum number of uploads
                HttpURLConnection.HTTP_NOT_ACCEPTABLE -> {
                    Timber.e("Upload limit has been reached for this task")
                    useCase.attachmentTransferRepository.saveTransferState(requestValues.attachmentTransferId, UploadStatus.FAILED_UPLOAD_FILE_LIMIT)
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    Timber.e("Task not present on server yet")
                    useCase.attachmentTransferRepository.saveTransferState(requestValues.attachmentTransferId, UploadStatus.FAILED_UPLOAD)
                }
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    Timber.e("Not Authorized to make this call")
                    useCase.attachmentTransferRepository.saveTransferState(requestValues.attachmentTransferId, UploadStatus.FAILED_UPLOAD)
                }
                HttpURLConnection.HTTP_ENTITY_TOO_LARGE -> {
                    Timber.e("Upload too large")
                    useCase.attachmentTransferRepository.saveTransferState(requestValues.attachmentTransferId, UploadStatus.FAILED_UPLOAD_TOO_LARGE)
                }
                else -> {
                    useCase.attachmentTransferRepository.saveTransferState(requestValues.attachmentTransferId, UploadStatus.FAILED_UPLOAD)
                }
            }
        } else {
            // Errors that are not HttpException, such as network failures or throws from earlier
            // steps like a null URL, also end in FAILED_UPLOAD.
            useCase.attachmentTransferRepository.saveTransferState(requestValues.attachmentTransferId, UploadStatus.FAILED_UPLOAD)
        }
    }
}
