/*
 * Writes, reads and deletes transfer documents through an attachment transfer loader, with writes
 * running on the calling thread. Saving a whole transfer requires a non-null id. Saving a state
 * writes a one-entry map that holds the state's string form under transferState for the given
 * document id. Deletion reports its outcome only through logging.
 */
package app.filetransfer.store

import app.attachments.AttachmentTransferLoader
import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer
import timber.log.Timber

class TransferDocumentStore(
    val documentStore: AttachmentTransferLoader
) {

    fun deleteTransferDoc(docId: String) {
        if (documentStore.deleteDocument(docId)) {
            Timber.v("Successfully deleted transfer file doc with id: $docId")
        } else {
            Timber.e("Failed to delete doc with id: $docId")
        }
    }

    fun saveTransfer(attachmentTransfer: AttachmentTransfer) {
        // A transfer without an id throws NullPointerException before the save is attempted.
        val id = attachmentTransfer.id!!
        documentStore.saveDocCurrentThread(id, attachmentTransfer)
    }

    fun saveTransferState(docId: String, state: UploadStatus) {
        val transferFileMap =
            mapOf("transferState" to state.toString())
        documentStore.saveDocCurrentThread(docId, transferFileMap)
    }

    fun getTransfer(docId: String): AttachmentTransfer? {
        return documentStore.loadTransfer(docId)
    }
}
