/*
 * Turns attachments into persisted upload records and background WorkManager jobs. For each
 * attachment, the file is located by name in the app's attachment storage, and an
 * AttachmentTransfer is created and saved to the LocalTransferStore. The same transfer is then
 * flattened into input Data for a one-time BackgroundAttachmentWorker request tagged
 * "attachmentUpload". enqueueUploads dispatches image, audio and video attachments, and
 * enqueueTransfer re-enqueues stored image and audio transfers. When the file is missing, a
 * non-fatal exception is logged and nothing is saved or enqueued.
 */
package attachment.upload

import android.content.Context
import android.net.Uri
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.filetransfer.store.FileOperation
import app.filetransfer.store.LocalTransferStore
import app.filetransfer.store.UploadStep
import app.media2.AttachmentStorage
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment
import com.obmevia.sightplanlib.model.attachment.factories.video.SPVideoAttachment
import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.util.AttachmentStorageException
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger
import com.obmevia.sightplanmobile.shared.attachment.uploads.background.BackgroundAttachmentWorker
import java.io.File
import java.util.UUID
import org.joda.time.DateTime
import timber.log.Timber

class AttachmentTransferManager(
    val transferDataSource: LocalTransferStore,
    context: Context
) {

    /**
     * The WorkManager instance for the given context receives every upload request built here.
     */
    private val workManager = WorkManager.getInstance(context)

    /**
     * Enqueue with meta map to add meta to the transfer object
     */
    fun enqueueUploads(
        attachmentFactories: List<AttachmentFactory>,
        targetDocId: String,
        taskLocationId: String,
        revisionId: String,
        docType: String,
        purpose: String,
        meta: Map<*, *>?
    ) {
        // Each factory is handled on its own, so a skipped or missing attachment does not stop the
        // rest of the loop.
        for (attachmentFactory in attachmentFactories) {
            when (val attachment = attachmentFactory.attachmentForUpload) {
                is SPImageAttachment -> {
                    // The typed attachment id must be non-null, or `!!` throws
                    // NullPointerException. The same holds for the audio and video branches.
                    val attachmentId = attachment.imageAttachmentId!!
                    // Resolves the form field id for this attachment from the meta map, shadowing
                    // the map parameter. Without meta, or without a match, it is null.
                    val meta = findFieldIdForAttachment(attachmentId, meta)
                    enqueueImageUpload(
                        attachment,
                        purpose,
                        targetDocId,
                        taskLocationId,
                        revisionId,
                        docType,
                        meta
                    )
                }

                is SPAudioAttachment -> {
                    val attachmentId = attachment.audioAttachmentId!!
                    val meta = findFieldIdForAttachment(attachmentId, meta)
                    enqueueAudioUpload(
                        attachment,
                        purpose,
                        targetDocId,
                        taskLocationId,
                        revisionId,
                        docType,
                        meta
                    )
                }

                is SPVideoAttachment -> {
                    val attachmentId = attachment.videoAttachmentId!!
                    val meta = findFieldIdForAttachment(attachmentId, meta)
                    // A null pendingFilePath gives a null file here, which ends in the logged "not
                    // found" exception below.
                    val attachmentFile =
                        attachment.pendingFilePath?.let { findAttachmentFile(File(it)) }

                    // Video uses the same save-then-enqueue steps as enqueueImageUpload, but
                    // inline and with the "video/mp4" MIME type.
                    attachmentFile?.let {
                        val transfer = createTransfer(
                            attachmentFile,
                            purpose,
                            attachment.fullyFormedVariantId!!,
                            meta,
                            targetDocId,
                            taskLocationId,
                            revisionId,
                            docType,
                            "video/mp4"
                        )
                        // The transfer is stored before the work is enqueued, so its record,
                        // looked up by transferDocId in the input data, exists before the job can
                        // run.
                        transferDataSource.saveTransfer(transfer)

                        val inputData = buildInputData(transfer)

                        // The "attachmentUpload" tag groups every upload request here, so
                        // WorkManager can query or cancel them together.
                        val uploadTask =
                            OneTimeWorkRequest.Builder(BackgroundAttachmentWorker::class.java)
                                .setInputData(inputData)
                                .addTag("attachmentUpload")
                                .build()

                        workManager.enqueue(uploadTask)
                    }  ?: SPNonFatalExceptionLogger.logException(AttachmentStorageException("File ${attachment.pendingFilePath} for attachment ${attachment.docId()} not found in Attachment Storage!"))
                }

                else -> Timber.e("Attachment type isn't image, audio, or video. Skipping upload for attachment ${attachment.docId()}")
            }
        }
    }

    /**
     * Builds an AttachmentTransfer that points at the file in attachment storage. Both
     * attachmentId and fullAttachmentId get variantId, and formFieldId carries the meta field id.
     */
    fun createTransfer(
        file: File,
        purpose: String,
        variantId: String,
        meta: String?,
        targetDocId: String,
        taskLocationId: String,
        revisionId: String,
        docType: String,
        mimeType: String
    ): AttachmentTransfer {
        // Each call gets a fresh random id, for example "3f2a…-file-transfer", so two transfers of
        // the same attachment never share a doc id.
        val filename = UUID.randomUUID().toString().lowercase()

        return AttachmentTransfer(
            id = filename + "-file-transfer",
            // The transfer doc key is the attachment variant id.
            attachmentId = variantId,
            locationId = taskLocationId,
            // A new upload starts at its first step, fetching the upload URL.
            transferState = UploadStep.UPLOAD_URL.toString(),
            transferType = FileOperation.UPLOAD.toString(),
            downloadUrl = null,
            isFileUpload = true,
            filename = file.absolutePath,
            fileLength = file.length(),
            fullAttachmentId = variantId,
            targetDocId = targetDocId,
            formFieldId = meta,
            purpose = purpose,
            mimeType = mimeType,
            revisionId = revisionId,
            targetDocType = docType
        )
    }

    /**
     * Copies the transfer into WorkManager input Data under fixed key names. Renaming a key
     * changes what any reader of the request's input receives.
     */
    fun buildInputData(transfer: AttachmentTransfer): Data {
        return Data.Builder().apply {
            putString("file", transfer.filename)
            putString("purpose", transfer.purpose)
            // createTransfer always sets fileLength, but a transfer from elsewhere must also have
            // it, or `!!` throws.
            putLong("fileLength", transfer.fileLength!!)
            putString("variantId", transfer.fullAttachmentId)
            putString("taskId", transfer.targetDocId)
            putString("taskLocationId", transfer.locationId)
            putString("revisionId", transfer.revisionId)
            putString("docType", transfer.targetDocType)
            putString("mimeType", transfer.mimeType)
            // The expiry is computed at enqueue time as now plus three weeks, in epoch
            // milliseconds.
            putLong("expDate", DateTime.now().plusWeeks(3).millis)
            putString("transferDocId", transfer.id)
            putString("meta", transfer.formFieldId)
        }.build()
    }

    /**
     * Returns true only when the location id and file path are both non-null and the file exists
     * on disk. Each failing check logs its own reason and returns false.
     */
    fun isTransferValid(transfer: AttachmentTransfer): Boolean {
        val locationId = transfer.locationId
        if (locationId == null) {
            Timber.e("Location id is null. Recovery failed for attachment id: ${transfer.fullAttachmentId}")
            return false
        }
        val filePath = transfer.filename
        if (filePath == null) {
            Timber.e("File path for attachment: ${transfer.fullAttachmentId} is null!")
            return false
        }
        val file = File(filePath)
        return if (file.exists()) {
            true
        } else {
            Timber.e("File doesn't exist for file path: $filePath")
            false
        }
    }

    /**
     * Re-enqueues a stored transfer by loading its attachment by id, pointing pendingFilePath at
     * the transfer's file and running the matching enqueue method. Only image and audio type ids
     * are handled; any other type does nothing.
     */
    fun enqueueTransfer(
        attachmentId: String,
        transfer: AttachmentTransfer,
        docType: String,
        fieldId: String?,
        purpose: String,
        revisionId: String,
        transferDocId: String
    ) {
        // getAttachmentTypeFromId yields a lowercase type name that is matched against the two
        // string cases.
        when (AttachmentFactory.getAttachmentTypeFromId(attachmentId)) {
            "spimageattachment" ->
                SPImageAttachment.getById(attachmentId)?.let {
                    it.pendingFilePath = transfer.filename
                    // The transfer's targetDocId and locationId must be non-null here, or `!!`
                    // throws.
                    val completion = transfer.targetDocId!!
                    val taskLocationId = transfer.locationId!!
                    enqueueImageUpload(it, purpose, completion, taskLocationId, revisionId, docType, fieldId)
                    // The enqueue call saves a new transfer with a fresh id, so the old stored doc
                    // is deleted to leave one record per upload.
                    transferDataSource.deleteTransferDoc(transferDocId)
                }
                    ?: Timber.e("Failed to get an Image Attachment for id: $attachmentId")

            "spaudioattachment" ->
                SPAudioAttachment.getById(attachmentId)?.let {
                    it.pendingFilePath = transfer.filename
                    val completion = transfer.targetDocId!!
                    val taskLocationId = transfer.locationId!!
                    enqueueAudioUpload(it, purpose, completion, taskLocationId, revisionId, docType, fieldId)
                    transferDataSource.deleteTransferDoc(transferDocId)
                }
                    ?: Timber.e("Failed to get an Audio Attachment for id: $attachmentId")
        }
    }

    /**
     * Enqueue without meta, for a pending photo.
     */
    fun enqueuePendingPhoto(
        photos: PendingAttachmentPhotos,
        variantId: String,
        purpose: String,
        targetDocId: String,
        taskLocationId: String
    ) {
        // Queues a pending photo with no field meta, an empty revision id, docType "asset" and
        // MIME type "image/jpeg", using the same save-then-enqueue steps as the other uploads.
        val attachmentFile =
            findAttachmentFile(File(photos.fullQualityPath))

        attachmentFile?.let {
            val transfer = createTransfer(
                attachmentFile,
                purpose,
                variantId,
                meta = null,
                targetDocId,
                taskLocationId,
                revisionId = "",
                docType = "asset",
                mimeType = "image/jpeg"
            )
            transferDataSource.saveTransfer(transfer)
            val inputData = buildInputData(transfer)
            val uploadTask =
                OneTimeWorkRequest.Builder(BackgroundAttachmentWorker::class.java)
                    .setInputData(inputData)
                    .addTag("attachmentUpload")
                    .build()
            workManager.enqueue(uploadTask)
        } ?: SPNonFatalExceptionLogger.logException(AttachmentStorageException("File ${File(photos.fullQualityPath).name} for target doc $targetDocId not found in Attachment Storage!"))
    }

    /**
     * Used for Audio Attachments only. Find existing file with name and original file's absolute path.
     * Get the Uri from Attachment Storage for file. Pass file into transfer object and enqueue upload.
     */
    fun enqueueAudioUpload(
        attachment: SPAudioAttachment,
        purpose: String,
        completionId: String,
        taskLocationId: String,
        revisionId: String,
        docType: String,
        meta: String?
    ) {
        // Audio derives its variant id from the audio attachment id and the ORIGINAL type, while
        // images use fullyFormedVariantId.
        val variantId = SPAudioAttachment.getAudioAttachmentVariantId(attachment.audioAttachmentId, AudioAttachmentType.ORIGINAL)

        // Only the file's name is used later; findAttachmentFile looks it up in attachment
        // storage, not at this path.
        val file = File(attachment.pendingFilePath)
        val attachmentFile = findAttachmentFile(file)

        attachmentFile?.let {
            val transfer = createTransfer(
                attachmentFile,
                purpose,
                variantId,
                meta,
                completionId,
                taskLocationId,
                revisionId,
                docType,
                "audio/mp4"
            )
            transferDataSource.saveTransfer(transfer)

            val inputData = buildInputData(transfer)

            val uploadTask =
                OneTimeWorkRequest.Builder(BackgroundAttachmentWorker::class.java)
                    .setInputData(inputData)
                    .addTag("attachmentUpload")
                    .build()

            workManager.enqueue(uploadTask)
        } ?: SPNonFatalExceptionLogger.logException(AttachmentStorageException("File ${attachment.pendingFilePath} for attachment ${attachment.docId()} not found in Attachment Storage!"))
    }

    /**
     * Used for Image Attachments only. Find existing file in Attachment Storage with name and original file's absolute path.
     * Get the Uri from Attachment Storage for file. Pass file into transfer object and enqueue upload.
     */
    fun enqueueImageUpload(
        attachment: SPImageAttachment,
        purpose: String,
        completionId: String,
        taskLocationId: String,
        revisionId: String,
        docType: String,
        meta: String?
    ) {
        // For example, a pendingFilePath of ".../cache/abc.jpg" resolves to "abc.jpg" under the
        // storage attachments directory.
        val existingFile = File(attachment.pendingFilePath)

        val attachmentFile = findAttachmentFile(existingFile)

        attachmentFile?.let {
            val transfer = createTransfer(
                attachmentFile,
                purpose,
                attachment.fullyFormedVariantId!!,
                meta,
                completionId,
                taskLocationId,
                revisionId,
                docType,
                "image/jpeg"
            )
            transferDataSource.saveTransfer(transfer)

            val inputData = buildInputData(transfer)

            val uploadTask =
                OneTimeWorkRequest.Builder(BackgroundAttachmentWorker::class.java)
                    .setInputData(inputData)
                    .addTag("attachmentUpload")
                    .build()

            workManager.enqueue(uploadTask)
        } ?: SPNonFatalExceptionLogger.logException(AttachmentStorageException("File ${attachment.pendingFilePath} for attachment ${attachment.docId()} not found in Attachment Storage!"))
    }

    companion object {
        /**
         * Maps a file to its copy in the attachment storage directory by name alone. For example,
         * "/tmp/x/abc.jpg" becomes "<internalDir>/attachments/abc.jpg". Returns null when no file
         * with that name exists there.
         */
        fun findAttachmentFile(file: File): File? {
            return AttachmentStorage.instance
                .let {
                    // Only file.name is kept, so two sources with the same name resolve to the
                    // same stored file.
                    File(it.internalDir.absolutePath + File.separator + "attachments" + File.separator + file.name)
                }
                .takeIf { it.exists() }
                ?.let { Uri.fromFile(it) }
                ?.path
                ?.let { File(it) }
        }

        /**
         * Iterate through the meta block of a media task to find the associated fieldId for the specified attachment
         */
        fun findFieldIdForAttachment(
            attachmentId: String,
            meta: Map<*, *>?
        ): String? {
            // Returns null for null meta. Otherwise it returns the "fieldId" of the first field
            // whose "attachmentIds" list holds the id, or null after all fields miss. For example,
            // {"a": {"fieldId": "f1", "attachmentIds": ["ABC"]}} with id "abc" gives "f1".
            return meta?.let {
                for (field in meta.values) {
                    // Every value of meta must be a map, and every attachmentIds list must be an
                    // ArrayList of strings. Any other shape throws ClassCastException.
                    val fieldAsMap = field as Map<*, *>

                    val attachmentIdsList = fieldAsMap["attachmentIds"]
                    if (fieldAsMap.containsKey("attachmentIds") && attachmentIdsList != null) {
                        val fieldIds = attachmentIdsList as ArrayList<*>
                        for (fieldId in fieldIds) {
                            // The match ignores case. The `return` here leaves
                            // findFieldIdForAttachment itself, because `let` is inline.
                            if ((fieldId as String).equals(
                                    attachmentId,
                                    ignoreCase = true
                                )
                            ) return fieldAsMap["fieldId"] as String
                        }
                    }
                }
                null
            }
        }
    }
}
