/*
 * Gathers the target doc id, location id, revision id and upload doc type from a completion, a
 * progress item or a package. It passes them to AttachmentTransferManager.enqueueUploads with a
 * purpose string. If any of the four values is null, it only logs an error and enqueues nothing.
 */
package attachment.upload

import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import timber.log.Timber

class AttachmentUploader(val repository: AttachmentTransferManager) {

    /** Same as [uploadForCompletion]; the name the form completion processor uses. */
    fun linkAttachments(attachmentFactories: List<AttachmentFactory>, completion: SPItemCompletion?) =
        uploadForCompletion(attachmentFactories, completion)

    /**
     * A null completion makes every value null, so the call falls through to the logged error.
     */
    fun uploadForCompletion(
        attachmentFactories: List<AttachmentFactory>,
        completion: SPItemCompletion?
    ) {
        val completionId = completion?.docId()
        val locationId: String? = completion?.locationRoot?.docId()
        val revisionId = completion?.revisionId()
        // Only completions supply meta, the formResults map that enqueueUploads searches to match
        // each attachment to its form field id.
        val meta = completion?.formResults
        val docType = completion?.docTypeForAttachmentUpload()

        // All four values are needed because each becomes a field of the transfer and of the
        // worker input data.
        if (completionId != null && locationId != null && revisionId != null && docType != null) {
            repository.enqueueUploads(
                attachmentFactories,
                completionId,
                locationId,
                revisionId,
                docType,
                "completion",
                meta
            )
        } else {
            val exceptionMessage =
                "Missing required info to upload attachments! Failing out of attachment upload! " +
                        "docId=$completionId, taskLocationId=$locationId, revisionId=$revisionId, docType=$docType"
            Timber.e(exceptionMessage)
        }
    }

    /**
     * Progress items always use purpose "objective" and no meta, so their transfers carry no form
     * field id.
     */
    fun uploadForProgressItem(attachmentFactories: List<AttachmentFactory>, progressItem: SPProgressItem) {
        val progressItemId = progressItem.docId()
        val locationId: String? = progressItem.locationRoot?.docId()
        val revisionId = progressItem.revisionId()
        val docType = progressItem.docTypeForAttachmentUpload()

        if (progressItemId != null && locationId != null && revisionId != null && docType != null) {
            repository.enqueueUploads(
                attachmentFactories,
                progressItemId,
                locationId,
                revisionId,
                docType,
                "objective",
                meta = null
            )
        } else {
            val exceptionMessage =
                "Missing required info to upload attachments! Failing out of attachment upload! Failing out of attachment upload! " +
                        "docId=$progressItemId, locationId=$locationId, revisionId=$revisionId, docType=$docType"
            Timber.e(exceptionMessage)
        }
    }

    /**
     * Unlike the other two targets, a package takes its location id from location rather than
     * locationRoot. It also uses purpose "objective" and no meta.
     */
    fun uploadForPackage(attachmentFactories: List<AttachmentFactory>, packageModel: SPPackage) {
        val packageId = packageModel.docId()
        val locationId: String? = packageModel.location?.docId()
        val revisionId = packageModel.revisionId()
        val docType = packageModel.docTypeForAttachmentUpload()

        if (packageId != null && locationId != null && revisionId != null && docType != null) {
            repository.enqueueUploads(
                attachmentFactories,
                packageId,
                locationId,
                revisionId,
                docType,
                "objective",
                meta = null
            )
        } else {
            val exceptionMessage =
                "Missing required info to upload attachments! Failing out of attachment upload! Failing out of attachment upload! " +
                        "docId=$packageId, locationId=$locationId, revisionId=$revisionId, docType=$docType"
            Timber.e(exceptionMessage)
        }
    }
}

/** The name the form and rating completion helpers inject it by. */
typealias AttachmentUploadManager = AttachmentUploader
