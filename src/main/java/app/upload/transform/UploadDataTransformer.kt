package app.upload.transform

import app.upload.AttachmentUploadData
import app.upload.result.AttachmentUploadResult
import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer
import com.obmevia.sightplanmobile.shared.attachment.uploads.foreground.exceptions.AttachmentUploadStateException
import org.joda.time.DateTime

/**
 * Turns a stored attachment transfer document into the data the upload steps work on.
 */
class UploadDataTransformer {

    /**
     * The transfer's filename is the file's absolute path (see AttachmentTransferManager
     * .createTransfer). A transfer without a path, variant id, target doc or location cannot be
     * uploaded: it ends in AttachmentUploadStateException(FAILURE), which the state machine
     * reports as its result. The expiry is three weeks from now, as for a newly queued upload.
     */
    fun createUploadData(docId: String, uploadData: AttachmentTransfer): AttachmentUploadData {
        fun required(value: String?, name: String): String =
            value ?: throw AttachmentUploadStateException(
                message = "Attachment transfer $docId has no $name",
                result = AttachmentUploadResult.FAILURE
            )

        return AttachmentUploadData(
            filePath = required(uploadData.filename, "file path"),
            purpose = uploadData.purpose.orEmpty(),
            fileLength = uploadData.fileLength ?: 0L,
            fullAttachmentVariantId = required(uploadData.fullAttachmentId, "attachment variant id"),
            targetDocId = required(uploadData.targetDocId, "target document id"),
            taskLocationId = required(uploadData.locationId, "location id"),
            revisionId = uploadData.revisionId.orEmpty(),
            docType = uploadData.targetDocType.orEmpty(),
            mimeType = uploadData.mimeType.orEmpty(),
            formFieldId = uploadData.formFieldId,
            expDate = DateTime.now().plusWeeks(3).millis,
            transferDocId = docId,
            s3Url = uploadData.s3UploadUrl
        )
    }
}
