/*
 * Starts a download of an attachment's original variant and tracks it as a transfer record. The
 * base attachment id gives the original variant's id, and that id's attachment type picks which
 * model class supplies the content type and remote URL. A transfer record marked as an in-progress
 * download is saved as soon as the method is called. The returned Single then fetches the file
 * through the attachment service, hands the body to DispatchFunction, and on success moves the
 * record to PROCESSING. Nothing is fetched until the Single is subscribed.
 */
package app.assignment.files2

import app.filetransfer.AttachmentServiceHolder
import app.filetransfer.DownloadRequestDataBuilder
import app.filetransfer.FileDownloadRequestData
import app.filetransfer.store.FileCacheRepository
import app.filetransfer.store.FileOperation
import app.filetransfer.store.TransferDocType
import app.filetransfer.store.TransferDocumentStore
import app.filetransfer.store.UploadStatus
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPFileAttachment
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment
import com.obmevia.sightplanlib.model.attachment.factories.video.SPVideoAttachment
import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.DownloadFileFromAttachmentUseCase

import files.FileExtensions
import files.StreamUtils
import files.TempFileDeleter

import app.assets.list.DispatchFunction
import io.reactivex.rxjava3.core.Single
import java.io.File

/**
 * The helper properties are public, and this instance is passed to DispatchFunction, so code
 * holding the instance can read them.
 */
class DownloadFileFromAttachmentUseCaseImpl
(private val attachmentTransferRepository: TransferDocumentStore,
    private val fileAttachmentRepository: AttachmentServiceHolder,
    val fileCopyHelper: StreamUtils,
    val fileExtensionHelper: FileExtensions,
    val fileDeletionHelper: TempFileDeleter,
    private val fileCacheRepository: FileCacheRepository,
    private val attachmentTransferGenerator: TransferDocType,
    private val downloadRequestDataBuilder: DownloadRequestDataBuilder) : DownloadFileFromAttachmentUseCase {

    override fun downloadFileFromAttachment(requestValues: DownloadFileFromAttachmentRequest): Single<*> {
        // For a base id "abc" this gives "abc:original", and that one id is used for both the type
        // lookup and the model lookup below.
        val originalVersionId = requestValues.baseAttachmentId + ":original"

        val type = AttachmentFactory.getAttachmentTypeFromId(originalVersionId)
        // content type and remote URL of the original variant
        val url = when (type) {
            // Each branch casts the model with as?, so a model of another class yields a pair of
            // nulls, the same as the else branch; the pair holds the content type first and the
            // URL second.
            AttachmentType.IMAGE.modelValue -> (ModelProvider.modelForId(originalVersionId) as? SPImageAttachment).let {
                it?.contentType to it?.remoteUri?.toString()
            }
            AttachmentType.AUDIO.modelValue -> (ModelProvider.modelForId(originalVersionId) as? SPAudioAttachment).let {
                it?.contentType to it?.remoteUri?.toString()
            }
            AttachmentType.FILE.modelValue -> (ModelProvider.modelForId(originalVersionId) as? SPFileAttachment).let {
                it?.contentType to it?.remoteUri?.toString()
            }
            AttachmentType.VIDEO.modelValue -> (ModelProvider.modelForId(originalVersionId) as? SPVideoAttachment).let {
                it?.contentType to it?.remoteUri?.toString()
            }
            else -> null to null
        }

        // If the type was unknown or the cast failed, these !! throw right here, synchronously,
        // before any transfer is saved and before a Single is returned.
        val downloadRequestData = FileDownloadRequestData(url.second!!, url.first!!)


        val fileName = requestValues.fileName
        val targetLocationId = requestValues.targetLocationId
        val targetDocId = requestValues.targetDocId
        // The UUID comes from the base id and becomes the transfer's key, while the original
        // variant's doc id is stored alongside it.
        val uuid = AttachmentFactory.getUUIDFromId(requestValues.baseAttachmentId)
        val originalAttachmentId = AttachmentFactory.getOriginalVariantDocId(requestValues.baseAttachmentId)
        // Status and operation are stored as their string forms, and the URL and MIME type match
        // the ones used for the download below.
        val transfer = AttachmentTransfer(uuid, targetLocationId, UploadStatus.IN_PROGRESS_DOWNLOAD.toString(), fileName, targetDocId, FileOperation.DOWNLOAD.toString(), url.second!!, originalAttachmentId, true, mimeType = url.first!!, id = TransferDocType.type())
        // Saved eagerly, at call time, so the record exists even if the returned Single is never
        // subscribed.
        attachmentTransferRepository.saveTransfer(transfer)

        // The download uses the same URL and content type as the record, and the body goes to
        // DispatchFunction with the request data and values, its result cast to Single<File>; the
        // record's state is changed only in doOnSuccess.
        return fileAttachmentRepository
            .service
            .downloadFile(url.second!!, url.first!!)
            // The body is written to the file cache (DispatchFunction's download mode).
            .flatMap { body ->
                DispatchFunction(this, 2, downloadRequestData, requestValues).apply(body) as Single<File>
            }
            .doOnSuccess { file ->
                // The downloaded file is handed on to the caller; the transfer record moves on to
                // PROCESSING.
                attachmentTransferRepository.saveTransferState(transfer.id!!, UploadStatus.PROCESSING)
            }
    }
}
