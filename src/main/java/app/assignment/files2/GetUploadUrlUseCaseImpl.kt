/*
 * Asks the server for an upload URL for a stored transfer and turns the answer into an upload
 * event. The transfer is first marked UPLOAD_URL, then read back, and its file name, MIME type,
 * purpose, size and optional form field id form the request. The response passes through
 * EmitterDispatcher, then UploadUrlResponseHandler builds the event, and UploadUrlResultHandler
 * saves S3_UPLOAD on success or a failure state on error.
 */
package app.assignment.files2

import app.filetransfer.AttachmentServiceHolder
import app.filetransfer.UploadUrlRequestBuilder
import app.filetransfer.store.TransferDocumentStore
import app.filetransfer.store.UploadStatus

import com.obmevia.sightplanlib.model.file_attachment.UploadUrlRequest
import com.obmevia.sightplanlib.model.file_attachment.UploadUrlResponse
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.GetUploadUrlUseCase

import files.TempFileDeleter

import app.emitters.EmitterDispatcher
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleOnSubscribe

import java.io.File
import java.util.LinkedHashMap

/**
 * attachmentTransferRepository is public because both handlers reach the store through this
 * instance.
 */
class GetUploadUrlUseCaseImpl(val attachmentTransferRepository: TransferDocumentStore, private val fileAttachmentRepository: AttachmentServiceHolder, private val uploadUrlRequestBuilder: UploadUrlRequestBuilder, val fileDeletionHelper: TempFileDeleter) :
    GetUploadUrlUseCase {

    override fun getUploadUrl(requestValues: GetUploadUrlRequestValues): Single<*> {

        // The state is saved before subscription, and the !! on the next line throws synchronously
        // if no transfer has this id.
        attachmentTransferRepository.saveTransferState(requestValues.attachmentTransferId, UploadStatus.UPLOAD_URL)

        val transfer = attachmentTransferRepository.getTransfer(requestValues.attachmentTransferId)!!
        // filename holds a path; name keeps only its last segment, used for both name fields, and
        // length() reads the size on disk, which is 0 if the file is missing.
        val myFile = File(transfer.filename!!)
        // The map stays empty when the transfer has no form field id.
        val formFieldMap = LinkedHashMap<String, String>()
        val formFieldId = transfer.formFieldId
        if (formFieldId != null) {
            formFieldMap["formFieldId"] = formFieldId
        }
        val fileProperties = UploadUrlRequest(
            myFile.name,
            transfer.mimeType!!,
            transfer.purpose!!,
            myFile.name,
            myFile.length(),
            formFieldMap,
            null,
            transfer.revisionId,
            transfer.targetDocType,
            transfer.locationId
        )

        // The steps run in order: the dispatcher's Single must emit the response before
        // UploadUrlResponseHandler gets it. Errors from any step, including the request itself,
        // reach onError, and only the final event reaches accept.
        return fileAttachmentRepository.service
            .getUploadUrl(requestBody = fileProperties, docId = transfer.targetDocId!!)
            .flatMap { uploadUrlResponse ->
                // Stores the server's attachment id on the transfer before the response moves on.
                Single.create<UploadUrlResponse>(EmitterDispatcher(this, 21, requestValues.attachmentTransferId, uploadUrlResponse) as SingleOnSubscribe<UploadUrlResponse>)
            }
            .flatMap(UploadUrlResponseHandler(this, requestValues))
            .doOnError { UploadUrlResultHandler(this, requestValues).onError(it) }
            .doOnSuccess(UploadUrlResultHandler(this, requestValues))
    }
}
