/*
 * One Consumer class whose behaviour is chosen by kind. Kind 0 stores a transfer's Disposable in
 * the service's transfers map under its attachment id. Kind 1 handles a failed transfer: it drops
 * the transfer, deletes the temp file, and stops the service once no transfers remain. Any other
 * kind marks the upload failed locally and tells the server.
 */
package app.filetransfer

import app.filetransfer.store.UploadStatus
import com.obmevia.sightplanmobile.feature.assignment.details.file.FileTransferService
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.io.File
import timber.log.Timber

internal class FileTransferConsumer(private val service: FileTransferService, private val transfer: FileTransferUploadEvent, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                // The value's type must fit the kind. A mismatched pair throws ClassCastException.
                val disposable = value as Disposable
                // Track the transfer by its attachment ID
                service.transfers[transfer.attachmentId] = disposable
            }
            1 -> {
                val error = value as Throwable
                Timber.e("File Transfer failed. Attempting to clean up and kill Service. $error")
                service.transfers.remove(transfer.attachmentId)
                val file = File(transfer.filePath)
                if (!file.exists()) {
                    Timber.e("Failed to delete temp download file. File doesn't exist: " + file.absolutePath)
                } else if (!file.delete()) {
                    Timber.e("Failed to delete temp download file: " + file.absolutePath)
                }
                // Stop the service once no transfers are left
                if (service.transfers.isEmpty()) {
                    service.stopForeground(true)
                    service.stopSelf()
                }
            }
            else -> {
                val error = value as Throwable
                Timber.e(error, "Failed to upload file")
                // FAILED_UPLOAD is saved before the server call, so the local state is kept even
                // if notifying the server fails.
                service.fileRepository.saveTransferState(transfer.transferDocId, UploadStatus.FAILED_UPLOAD)
                try {
                    // blockingAwait holds the calling thread until the server answers. Its errors
                    // are caught below and only logged.
                    service.attachmentApiService.updateUploadStatusFail(transfer.taskId, transfer.attachmentId).blockingAwait()
                    Timber.d("Successfully notified server of file upload failure")
                } catch (e: Exception) {
                    Timber.e("Failed to notify server of upload failure: " + e.message)
                }
            }
        }
    }
}
