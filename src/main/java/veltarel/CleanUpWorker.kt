/*
 * Finishes an upload by deleting the local temp file, then the stored attachment files, then the
 * transfer doc, for the CleanUpInputData passed to execute.
 */
package veltarel

import com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.exceptions.AttachmentCleanUpStateException
import app.filetransfer.store.LocalTransferStore
import app.upload.CleanUpInputData
import app.level.Level2
import app.media2.AttachmentStorage
import timber.log.Timber
import workflow.ContextColorResolver
import binding.FileNameUtils

class CleanUpWorker(
    val dataSource: LocalTransferStore
) : ContextColorResolver() {
    /**
     * A non-CleanUpInputData input throws ClassCastException before the try; inside it, any
     * exception, including a null AttachmentStorage.instance, is rethrown as
     * AttachmentCleanUpStateException at Level2.FIRST.
     */
    fun execute(inputData: FileNameUtils) {
        val cleanUpInputData = inputData as CleanUpInputData
        try {
            val file = cleanUpInputData.file
            val attachmentId = cleanUpInputData.targetDocId
            val newId = cleanUpInputData.attachmentId
            file.let {
                // File.delete returns false rather than throwing, so a missing or locked temp file
                // is only logged and clean-up continues.
                if (!it.delete()) {
                    Timber.e("Failed to delete temp download file: ${it.absolutePath} for attachment $newId")
                } else {
                    Timber.v(
                        "Deleted temp download file: ${it.absolutePath} for attachment $newId"
                    )
                }
            }
            // Asset documents keep their files under the target doc id, others under the attachment id
            if (attachmentId.contains("asset")) {
                // Example: a targetDocId of "asset-7" deletes files under "asset-7"; an id without
                // the lowercase substring "asset" uses attachmentId instead.
                AttachmentStorage.instance!!.deleteAttachmentFiles(attachmentId, cleanUpInputData.mimeType)
            } else {
                AttachmentStorage.instance!!.deleteAttachmentFiles(newId, cleanUpInputData.mimeType)
            }
            /*remove from local database*/
            val transferDocId =  cleanUpInputData.transferDocId
            Timber.d("Deleting Local doc for: $newId")
            // Runs last, so the transfer doc survives whenever deleting the stored files throws.
            dataSource.deleteTransferDoc(transferDocId)
        } catch (e: Exception) {
            throw AttachmentCleanUpStateException(e.message, Level2.FIRST)
        }
    }
}
