package app.filetransfer

import app.filetransfer.store.UploadStatus
import okhttp3.RequestBody
import com.obmevia.sightplanmobile.feature.assignment.details.file.FileTransferService
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

/**
 * kind 0 uploads the triple's String (content type) and RequestBody (the file), ignoring the third
 * element, and emits true on completion. Any other kind reports success and emits the attachment
 * id.
 */
internal class FileTransferMapper(private val service: FileTransferService, private val transfer: FileTransferUploadEvent, private val kind: Int) : Function<Any, SingleSource<Any>> {
    override fun apply(value: Any): SingleSource<Any> {
        return when (kind) {
            0 -> {
                val triple = value as Triple<*, *, *>
                service.attachmentApiService.uploadFile(
                    transfer.uploadUrl,
                    triple.first as String,
                    triple.second as RequestBody
                ).toSingleDefault<Any>(true)
            }
            else -> {
                // Throws ClassCastException unless the value is a Boolean. Its value is otherwise
                // unused.
                value as Boolean
                // This runs when apply is called, so PROCESSING is saved even if the status call
                // later fails.
                service.fileRepository.saveTransferState(transfer.transferDocId, UploadStatus.PROCESSING)
                service.attachmentApiService.updateUploadStatusSuccess(transfer.taskId, transfer.attachmentId)
                    .toSingleDefault<Any>(transfer.attachmentId)
            }
        }
    }
}
