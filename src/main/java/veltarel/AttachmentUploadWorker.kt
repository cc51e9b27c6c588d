/*
 * Runs one stage of an attachment upload, chosen by listenerType: 0 sends the file to the S3 URL
 * in the input, 1 reports the upload's success to the server, and any other value sends the file
 * to a fallback URL. Each stage blocks on its network call and rethrows any failure as its own
 * stage exception at Level2.SECOND. Stages 0 and 1 then build the input for the next step and hand
 * it to the AttachmentUploadStateMachine held in listener. The fallback stage ends the chain
 * itself by deleting the transfer doc through a LocalTransferStore.
 */
package veltarel

import com.facebook.imagepipeline.memory.AppHelpers
import com.obmevia.sightplanlib.network.service.AttachmentApiService
import com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.exceptions.S3UploadStateException
import com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.exceptions.SuccessStatusStateException
import com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.exceptions.UploadFallbackStateException
import app.filetransfer.store.LocalTransferStore
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import app.upload.CleanUpInputData
import app.upload.FallbackStateInputData
import app.upload.S3UploadInputData
import app.upload.SuccessStatusInputData
import app.level.Level2
import app.attachment.upload.AttachmentUploadStateMachine
import timber.log.Timber
import workflow.ContextColorResolver
import binding.FileNameUtils

class AttachmentUploadWorker : ContextColorResolver {
    /**
     * Selects the branch in execute: 0 is the S3 stage, 1 the success stage, and every other value
     * the fallback stage.
     */
    val listenerType: Int
    val attachmentService: AttachmentApiService
    /**
     * Typed as Any because it holds a LocalTransferStore from the first constructor or an
     * AttachmentUploadStateMachine from the second; each branch casts it to the type it needs, so
     * a mismatch fails at that cast.
     */
    val listener: Any

    /**
     * Builds a fallback-only worker: listenerType is fixed at 2 and the store becomes the
     * listener, which is the type the else branch of execute casts it to.
     */
    constructor(
        attachmentService: AttachmentApiService,
        dataSource: LocalTransferStore
    ) : super() {
        listenerType = 2
        this.attachmentService = attachmentService
        listener = dataSource
    }

    /**
     * Builds a worker for the given stage with the state machine as listener, and dataSource is
     * not stored; with a listenerType other than 0 or 1, the fallback branch's cast to
     * LocalTransferStore fails and is rethrown as UploadFallbackStateException.
     */
    constructor(
        attachmentService: AttachmentApiService,
        dataSource: LocalTransferStore,
        stateListener: AttachmentUploadStateMachine,
        listenerType: Int
    ) : super() {
        this.listenerType = listenerType
        this.attachmentService = attachmentService
        listener = stateListener
    }

    /**
     * Blocks the calling thread until the stage's request completes, because blockingAwait waits
     * on the returned Completable; inputData must be the selected branch's input type, or a
     * ClassCastException is thrown before any request is sent.
     */
    fun execute(inputData: FileNameUtils) {
        when (listenerType) {
            0 -> { // Upload file to URL
                val uploadData = inputData as S3UploadInputData
                val file = uploadData.file
                try {
                    // The body streams the file with the media type parsed from mimeType; an
                    // unparsable mimeType gives a null media type, not an error.
                    attachmentService.uploadFile(
                        uploadData.s3Url,
                        uploadData.mimeType,
                        file.asRequestBody(uploadData.mimeType.toMediaTypeOrNull())
                    ).blockingAwait()
                    Timber.v("Successfully uploaded attachment to S3: ${uploadData.attachmentId} using ${file.absolutePath}")
                } catch (e: Exception) {
                    // Any exception from the upload or the log call becomes an
                    // S3UploadStateException that keeps the original message.
                    throw S3UploadStateException(
                        e.message,
                        Level2.SECOND
                    )
                }

                // Carries the same ids, file and mime type forward, so the success stage can
                // report and then hand off to clean-up.
                val successUpdateData = SuccessStatusInputData(
                    uploadData.targetDocId,
                    uploadData.attachmentId,
                    uploadData.transferDocId,
                    file,
                    uploadData.mimeType
                )

                // Runs after the try block, so an exception from the next stage propagates
                // unchanged instead of being rewrapped as an S3 upload failure.
                with(listener as AttachmentUploadStateMachine) {
                    urlUploader.execute(successUpdateData)
                }
            }

            1 -> { // Send success update after a successful upload
                val successData = inputData as SuccessStatusInputData
                try {
                    attachmentService.updateUploadStatusSuccess(
                        successData.targetDocId,
                        successData.attachmentId
                    ).blockingAwait()
                    Timber.v(
                        "Successfully sent success call: ${successData.attachmentId} using ${successData.file.absolutePath}"
                    )
                } catch (e: Exception) {
                    throw SuccessStatusStateException(
                        e.message,
                        Level2.SECOND
                    )
                }

                // Passes the same fields in the clean-up input's constructor order: file,
                // attachmentId, mimeType, transferDocId, targetDocId.
                val s3DeleteData = CleanUpInputData(
                    successData.file,
                    successData.attachmentId,
                    successData.mimeType,
                    successData.transferDocId,
                    successData.targetDocId
                )

                // As in stage 0, this hand-off sits outside the try, so clean-up failures keep
                // their own exception type.
                with(listener as AttachmentUploadStateMachine) {
                    s3Uploader.execute(s3DeleteData)
                }
            }

            else -> { // Upload file to Fallback URL
                val fallbackData = inputData as FallbackStateInputData
                val uploadData = fallbackData.uploadData
                val file = fallbackData.file
                try {
                    val mimeType = uploadData.mimeType
                    // A null fallback URL becomes an IllegalStateException, which the catch below
                    // rewraps, so it surfaces just like a failed upload.
                    val fallbackUrl = AppHelpers.failedUploadUrl(file, uploadData)
                        ?: throw IllegalStateException("Failed Upload Url is null!")

                    attachmentService.uploadFile(
                        fallbackUrl,
                        mimeType,
                        file.asRequestBody(mimeType.toMediaTypeOrNull())
                    ).blockingAwait()
                    // The bare cast smart-casts listener for the next line; it only succeeds when
                    // the first constructor supplied the store.
                    listener as LocalTransferStore
                    // Runs only after the upload returns, so a failed fallback upload leaves the
                    // transfer doc in the store.
                    listener.deleteTransferDoc(uploadData.transferDocId)
                } catch (e: Exception) {
                    throw UploadFallbackStateException(e.message, Level2.SECOND)
                }
                // Placed outside the try, so it is reached only when both the upload and the doc
                // deletion succeeded.
                Timber.v("Successfully uploaded Attachment ${uploadData.fullAttachmentVariantId} to the fallback url!")
            }
        }
    }
}
