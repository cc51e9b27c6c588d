/*
 * Drives one attachment transfer through a step-based upload. Each call to upload reads the
 * transfer record, resolves the local file, and runs the one worker that matches the stored step.
 * The workers share the transfer store, and three also get this machine as their state listener.
 * The result is SUCCESS when that worker returns, the result carried by an
 * AttachmentUploadStateException, or FAILURE for a missing file; any other exception reaches the
 * caller.
 */
package app.attachment.upload

import app.filetransfer.store.LocalTransferStore
import app.filetransfer.store.UploadStep
import app.media2.AttachmentStorage
import app.upload.AttachmentUploadData
import app.upload.CleanUpInputData
import app.upload.FallbackStateInputData
import app.upload.S3UploadInputData
import app.upload.SuccessStatusInputData
import app.upload.UploadUrlInputData
import app.upload.result.AttachmentUploadResult
import app.level.LevelBase as UploadResult
import veltarel.AttachmentUploadWorker
import veltarel.CleanUpWorker
import veltarel.UploadUrlWorker
import app.upload.transform.UploadDataTransformer
import com.obmevia.sightplanlib.network.service.AttachmentApiService
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.exceptions.AttachmentUploadStateException
import com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.listeners.AttachmentUploadStateListener
import java.io.File
import java.io.FileNotFoundException
import timber.log.Timber

class AttachmentUploadStateMachine(
    val dataSource: LocalTransferStore,
    val uploadDataTransformer: UploadDataTransformer,
    attachmentApiService: AttachmentApiService
) : AttachmentUploadStateListener {

    /**
     * Runs the UPLOAD_URL step, any step not listed in upload, and S3_UPLOAD when no S3 url is
     * stored.
     */
    val fileUploader = UploadUrlWorker(attachmentApiService, dataSource, this)
    /**
     * Runs the S3_UPLOAD step against the stored S3 url.
     */
    val fallbackUploader = AttachmentUploadWorker(attachmentApiService, dataSource, this, 0)
    /**
     * Runs the SUCCESS_CALL step.
     */
    val urlUploader = AttachmentUploadWorker(attachmentApiService, dataSource, this, 1)
    /**
     * Runs the CLEAN_UP step; it gets only the store, with no API service or listener.
     */
    val s3Uploader = CleanUpWorker(dataSource)
    /**
     * Runs the FALLBACK step, which the retry function selects once a transfer has failed 20
     * times.
     */
    val transferUploader = AttachmentUploadWorker(attachmentApiService, dataSource)

    /**
     * Performs exactly one step per call. If the store holds no record for the id, the exception
     * thrown below turns into a FAILURE result.
     */
    fun upload(attachmentTransferId: String): UploadResult {
        return try {
            val attachmentTransferDoc = dataSource.store.loadTransfer(attachmentTransferId)
            if (attachmentTransferDoc != null) {
                val attachmentUploadData = uploadDataTransformer.createUploadData(
                    docId = attachmentTransferId,
                    uploadData = attachmentTransferDoc
                )
                val fullAttachmentVariantId = attachmentUploadData.fullAttachmentVariantId
                // A null transferState trips the !! and an unknown name makes valueOf throw. Both
                // cases restart the transfer at UPLOAD_URL.
                val step: UploadStep = try {
                    UploadStep.valueOf(attachmentTransferDoc.transferState!!)
                } catch (e: Exception) {
                    UploadStep.UPLOAD_URL
                }

                Timber.v("************** Attempting to upload attachment: $fullAttachmentVariantId. Current state: ${step.name} **************")
                // Resolved before the step is chosen, so a missing file fails the call at any step
                // and removes the transfer record before any network call.
                val file = resolveFile(attachmentUploadData)

                when (step) {
                    UploadStep.UPLOAD_URL -> {
                        fileUploader.execute(
                            UploadUrlInputData(file, attachmentUploadData)
                        )
                    }
                    UploadStep.S3_UPLOAD -> {
                        uploadWithMetadata(file, attachmentUploadData)
                    }
                    UploadStep.SUCCESS_CALL -> {
                        urlUploader.execute(
                            SuccessStatusInputData(
                                file = file,
                                targetDocId = attachmentUploadData.targetDocId,
                                attachmentId = attachmentUploadData.fullAttachmentVariantId,
                                transferDocId = attachmentUploadData.transferDocId,
                                mimeType = attachmentUploadData.mimeType
                            )
                        )
                    }
                    UploadStep.CLEAN_UP -> {
                        s3Uploader.execute(
                            CleanUpInputData(
                                file = file,
                                attachmentId = attachmentUploadData.fullAttachmentVariantId,
                                mimeType = attachmentUploadData.mimeType,
                                transferDocId = attachmentUploadData.transferDocId,
                                targetDocId = attachmentUploadData.targetDocId
                            )
                        )
                    }
                    UploadStep.FALLBACK -> {
                        transferUploader.execute(FallbackStateInputData(file, attachmentUploadData))
                    }
                    else -> {
                        fileUploader.execute(
                            UploadUrlInputData(file, attachmentUploadData)
                        )
                    }
                }
                Timber.v("************** Successfully uploaded attachment: $fullAttachmentVariantId **************")
                // SUCCESS means only that this one step's worker returned without throwing.
                AttachmentUploadResult.SUCCESS
            } else {
                // Thrown rather than returned, so the missing-record case goes through the same
                // log-and-report handler as worker failures.
                throw AttachmentUploadStateException(
                    message = "Failed to get local doc for id: $attachmentTransferId",
                    result = AttachmentUploadResult.FAILURE
                )
            }
        } catch (e: AttachmentUploadStateException) {
            Timber.e(e)
            SPNonFatalExceptionLogger.logException(e)
            e.result
        } catch (e: FileNotFoundException) {
            // A missing file is reported as FAILURE, not RETRY, so the Rx pipeline emits the
            // result instead of scheduling another attempt. By this point resolveFile has already
            // deleted the transfer record.
            val exception = AttachmentUploadStateException(result = AttachmentUploadResult.FAILURE, message = e.message)
            Timber.e(exception)
            SPNonFatalExceptionLogger.logException(exception)
            exception.result
        }
    }

    /**
     * Runs the S3_UPLOAD step only when the transfer data carries an S3 url. The file, mime type
     * and the three ids are copied into the worker input.
     */
    fun uploadWithMetadata(
        file: File,
        attachmentUploadData: AttachmentUploadData
    ) {
        val s3Url = attachmentUploadData.s3Url
        if (s3Url != null) {
            fallbackUploader.execute(
                S3UploadInputData(
                    s3Url = s3Url,
                    file = file,
                    mimeType = attachmentUploadData.mimeType,
                    transferDocId = attachmentUploadData.transferDocId,
                    attachmentId = attachmentUploadData.fullAttachmentVariantId,
                    targetDocId = attachmentUploadData.targetDocId
                )
            )
        } else {
            // no S3 url, start over from the upload url step
            fileUploader.execute(
                UploadUrlInputData(file, attachmentUploadData)
            )
        }
    }

    /**
     * Returns the file at filePath when it exists. Otherwise it looks up the attachment by its
     * full variant id in AttachmentStorage. Each dead end deletes the transfer record before
     * throwing FileNotFoundException, so a later upload call for the same id finds no record.
     */
    fun resolveFile(attachmentUploadData: AttachmentUploadData): File {
        var originalFile = File(attachmentUploadData.filePath)
        val fullAttachmentVariantId = attachmentUploadData.fullAttachmentVariantId
        Timber.v("Using file path = ${attachmentUploadData.filePath} for $fullAttachmentVariantId")
        if (!originalFile.exists()) {
            Timber.v("File ${originalFile.absolutePath} not found. Replacing with file from internal files directory.")
            if (AttachmentStorage.instance.attachmentExists(fullAttachmentVariantId)) {
                val uri = AttachmentStorage.instance.getAttachmentUri(fullAttachmentVariantId)
                if (uri == null) {
                    dataSource.deleteTransferDoc(attachmentUploadData.transferDocId)
                    throw FileNotFoundException("Internal file uri not found for $fullAttachmentVariantId")
                }
                // The storage uri's path replaces the missing original path, and that file must
                // exist too.
                originalFile = File(uri.path!!)
                if (originalFile.exists()) {
                    Timber.v("File found in internal dir. Using file = ${originalFile.absolutePath} for $fullAttachmentVariantId")
                } else {
                    dataSource.deleteTransferDoc(attachmentUploadData.transferDocId)
                    throw FileNotFoundException("Internal file uri not found for ${originalFile.absolutePath}")
                }
            } else {
                dataSource.deleteTransferDoc(attachmentUploadData.transferDocId)
                throw FileNotFoundException("File for $fullAttachmentVariantId not found in internal dir!")
            }
        } else {
            Timber.v("File found. Using file = ${originalFile.absolutePath} for $fullAttachmentVariantId")
        }
        return originalFile
    }

}
