/*
 * Asks the server for an upload URL and attachment id for a local file, saves both onto the file's
 * transfer doc, and passes an S3UploadInputData to the state machine's fallbackUploader. Any
 * failure of the request, the null check or the save is rethrown as UploadUrlStateException at
 * Level2.SECOND. The hand-off sits outside the try, so exceptions from the next stage keep their
 * own type. buildUploadUrlRequest turns the file and AttachmentUploadData into the request.
 */
package veltarel

import com.obmevia.sightplanlib.model.file_attachment.UploadUrlRequest
import com.obmevia.sightplanlib.model.file_attachment.UploadUrlResponse
import com.obmevia.sightplanlib.network.service.AttachmentApiService
import com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.exceptions.UploadUrlStateException
import app.filetransfer.store.LocalTransferStore
import app.upload.AttachmentUploadData
import app.upload.S3UploadInputData
import app.upload.UploadUrlInputData
import app.level.Level2
import app.attachment.upload.AttachmentUploadStateMachine
import timber.log.Timber
import workflow.ContextColorResolver
import binding.FileNameUtils
import java.io.File

class UploadUrlWorker(
    val attachmentService: AttachmentApiService,
    val dataSource: LocalTransferStore,
    val attachmentUploadStateListener: AttachmentUploadStateMachine
) : ContextColorResolver() {
    /**
     * Blocks the calling thread on blockingGet until the server answers; a non-UploadUrlInputData
     * input throws ClassCastException before any request.
     */
    fun execute(inputData: FileNameUtils) {
        val workState = inputData as UploadUrlInputData

        val file = workState.file
        val uploadData = workState.uploadData
        // Declared outside the try so it can be read afterwards; it is definitely assigned there
        // because the catch always throws.
        val response: UploadUrlResponse

        try {
            val uploadUrlRequest = buildUploadUrlRequest(file, uploadData)
            response = attachmentService.getUploadUrl(
                uploadUrlRequest,
                uploadData.targetDocId
            ).blockingGet()

            val attachmentId = response.attachmentId
            val url = response.url
            // Both values are required: a response missing either fails the stage before anything
            // is written to the transfer doc.
            if (url == null || attachmentId == null) {
                throw IllegalStateException("S3 Url in response is null! Bad data received from server")
            }
            Timber.v(
                "Successful upload URL response received from server for " +
                        uploadData.fullAttachmentVariantId
            )

            // Store the attachment id and upload url on the transfer doc
            val transferDocData = mapOf(
                "fullAttachmentId" to attachmentId,
                "s3UploadUrl" to url
            )
            // Writes the attachment id and URL into the doc keyed by transferDocId before the next
            // stage starts.
            dataSource.store.saveDocCurrentThread(
                uploadData.transferDocId,
                transferDocData
            )
        } catch (e: Exception) {
            throw UploadUrlStateException(e.message, Level2.SECOND)
        }

        // The !! operators cannot throw here, because the check above threw on either null; the
        // URL goes first and the attachment id fifth in the constructor's order.
        val s3Data = S3UploadInputData(
            response.url!!,
            file,
            uploadData.mimeType,
            uploadData.transferDocId,
            response.attachmentId!!,
            uploadData.targetDocId
        )

        // The upload job is passed to the state machine's fallbackUploader.
        attachmentUploadStateListener.fallbackUploader.execute(s3Data)
    }

    companion object {
        /**
         * Exposed to Java callers as a static method; it reads only the file and attachmentData,
         * so it needs no worker instance.
         */
        @JvmStatic
        fun buildUploadUrlRequest(
            file: File,
            attachmentData: AttachmentUploadData
        ): UploadUrlRequest {
            val fileName = file.name
            // File.length returns 0 for a file that does not exist, so a missing file is requested
            // with size 0 rather than failing here.
            val size = file.length()
            val docType = attachmentData.docType
            // attachmentId is taken from taskLocationId and passed as the request's last argument.
            val attachmentId = attachmentData.taskLocationId

            // meta is sent empty unless formFieldId is set; for example, formFieldId "f1" yields
            // {formFieldId=f1}.
            val meta: MutableMap<String, String> = mutableMapOf()
            if (attachmentData.formFieldId != null) {
                meta["formFieldId"] = attachmentData.formFieldId
            }

            // The file name fills both the first and the fourth arguments.
            return UploadUrlRequest(
                fileName,
                attachmentData.mimeType,
                attachmentData.purpose,
                fileName,
                size,
                meta,
                attachmentData.fullAttachmentVariantId,
                attachmentData.revisionId,
                docType,
                attachmentId
            )
        }
    }
}
