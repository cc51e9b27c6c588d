/*
 * Runs one attachment upload as a WorkManager job, driven entirely by the keys in its input data.
 * The constructor pulls an upload state machine, a transfer document store and the active user
 * session from the app's storage component. doWork reads the inputs and defers while
 * re-authentication is pending. It then marks an expired transfer for fallback and hands the
 * transfer document id to the state machine. Every return path yields retry or success, and each
 * success carries the inputs back as output data.
 */
package com.obmevia.sightplanmobile.shared.attachment.uploads.background

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanlib.util.AttachmentWorkerException
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.AppAccess
import app.sync.StorageComponentImpl
import factories.LocalStoreFactory
import support.ScheduleGroupLabels
import app.filetransfer.store.TransferDocumentStore
import app.filetransfer.store.UploadStep as TransferState
import app.level.Level2
import org.joda.time.DateTime
import app.session2.AppSessionState
import timber.log.Timber
import app.attachment.upload.AttachmentUploadStateMachine
import checks.NullChecks

class BackgroundAttachmentWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    /**
     * Assigned in init from the storage component's provider; its upload(transferDocId) result
     * decides whether the job retries.
     */
    lateinit var attachmentUploadStateController: AttachmentUploadStateMachine
    /**
     * Holds the transfer documents that doWork looks up and updates by transferDocId.
     */
    lateinit var attachmentTransferRepository: TransferDocumentStore
    /**
     * Checked at the start of each run so that no upload starts while the session requires
     * re-authentication.
     */
    lateinit var activeUserSession: ActiveUserSession

    init {
        // The cast assumes the storage component is a StorageComponentImpl; any other type throws
        // ClassCastException during construction.
        val storage = AppAccess.getDataStorageComponent(context) as StorageComponentImpl
        attachmentUploadStateController =
            storage.attachmentUploadStateMachineProvider.get() as AttachmentUploadStateMachine
        attachmentTransferRepository = LocalStoreFactory(
            ScheduleGroupLabels(), storage.attachmentTransferLoaderProvider, 2
        ).get() as TransferDocumentStore
        activeUserSession = storage.parent.getActiveUserSession().apply { NullChecks.checkNotNull(this) }
    }

    override fun doWork(): Result {
        // Every key read with !! must be present; a missing one throws here, before the try below,
        // so the catch neither logs it nor retries.
        val file           = inputData.getString("file")!!
        val purpose        = inputData.getString("purpose")!!
        val fileLength     = inputData.getLong("fileLength", 0)
        val variantId      = inputData.getString("variantId")!!
        val taskId         = inputData.getString("taskId")!!
        val taskLocationId = inputData.getString("taskLocationId")!!
        val revisionId     = inputData.getString("revisionId")!!
        val docType        = inputData.getString("docType")!!
        val mimeType       = inputData.getString("mimeType")!!
        // meta is the only optional string and is passed through to the output as null when
        // absent.
        val meta           = inputData.getString("meta")
        // A missing expDate defaults to the time of this read, so the later expiry check compares
        // against a moment that has already begun to pass.
        val expDate        = inputData.getLong("expDate", DateTime.now().millis)
        val transferDocId  = inputData.getString("transferDocId")!!

        Timber.d("================= Worker for $variantId STARTED =================")

        // The output echoes every input except transferDocId and is attached to each success
        // result below.
        val failureData = Data.Builder().putString("file", file)
            .putString("purpose", purpose)
            .putLong("fileLength", fileLength)
            .putString("variantId", variantId)
            .putString("taskId", taskId)
            .putString("taskLocationId", taskLocationId)
            .putString("revisionId", revisionId)
            .putString("docType", docType)
            .putString("mimeType", mimeType)
            .putString("meta", meta)
            .putLong("expDate", expDate)
            .build()

        // Returns before touching the store, so WorkManager reschedules the job with its original
        // input until the session leaves this state.
        if (activeUserSession.currentAppSession.currentAppState == AppSessionState.ReAuthRequired) {
            return Result.retry()
        }

        try {
            if (attachmentTransferRepository.getTransfer(transferDocId) != null) {
                // Expiry only rewrites the stored transferState to FALLBACK; the upload below
                // still runs in the same call.
                if (DateTime.now().millis > expDate) {
                    Timber.e("Upload for attachment: $variantId has expired! Uploading to failed uploads endpoint!")
                    // Switch the transfer document to the fallback state
                    val transferState = TransferState.FALLBACK
                    // Saved on the current thread, so the new state is written before upload is
                    // called.
                    attachmentTransferRepository.documentStore.saveDocCurrentThread(
                        transferDocId,
                        mapOf("transferState" to transferState.toString())
                    )
                }

                val uploadResult = attachmentUploadStateController.upload(transferDocId)

                // Only this upload result schedules a retry; any other result completes the job
                return if (uploadResult == Level2.SECOND) {
                    Result.retry()
                } else {
                    Result.success(failureData)
                }
            } else {
                Timber.e("Transfer doc for attachment: $variantId is NULL! This should NOT happen. Failing out of upload job")
                // A missing transfer document is reported as success, so WorkManager does not
                // rerun a job that has nothing to upload.
                return Result.success(failureData)
            }
        } catch (e: Exception) {
            Timber.e(e, "Attachment upload failed for attachment: $variantId")

            // If the exception has no message, the template writes the text null at the start.
            val message = e.message + "\nAttachment upload failed for attachment: $variantId"
            SPNonFatalExceptionLogger.logException(AttachmentWorkerException(message))
            // Any exception from the lookup, the save or the upload leads to a retry with the same
            // input.
            return Result.retry()
        }
    }

    /**
     * Only logs the stop with the variantId; no transfer state is changed here.
     */
    override fun onStopped() {
        super.onStopped()
        Timber.d("***Worker for ${inputData.getString("variantId")} STOPPED***")
    }
}
