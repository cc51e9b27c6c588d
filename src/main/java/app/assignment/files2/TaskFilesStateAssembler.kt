package app.assignment.files2

import android.net.Uri
import android.webkit.MimeTypeMap
import app.assignment.files.FileListItem
import app.assignment.files.LocalFileListItem
import app.assignment.files.RemoteFileListItem
import app.filetransfer.FileListChangeEvent
import app.filetransfer.TaskFileListUpdate
import app.filetransfer.store.UploadStatus
import com.couchbase.lite.k0 as Result
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel.Block
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory
import com.obmevia.sightplanlib.model.attachment.factories.SPFileAttachment
import com.obmevia.sightplanlib.model.attachment.factories.SPLinkAttachment
import com.obmevia.sightplanlib.model.file_attachment.AttachmentTransfer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * Turns one state of a task's files (its file attachment blocks, the local transfer rows, the
 * user's file permission and the connectivity) into the rows of the task's file list
 * (TaskFileListItemsBuilder's last step). A file still on its way up, or downloaded, is shown from
 * its transfer; every other attachment is shown as the remote file or link it is.
 */
class TaskFilesStateAssembler(
    private val builder: TaskFileListItemsBuilder,
    private val kind: Int,
) : Function<FileListChangeEvent, Observable<TaskFileListUpdate>> {

    override fun apply(event: FileListChangeEvent): Observable<TaskFileListUpdate> {
        val rowBuilder = builder.fileListItemTransformer
        val transfers = ArrayList<LocalFileListItem>()
        // Transfers missing a state, file name, location or target document are skipped.
        for (row in event.attachmentTransfers) {
            val transfer = AttachmentTransfer.fromMap((row as Result).toMap())
            val transferState = transfer.transferState ?: continue
            val filename = transfer.filename ?: continue
            val locationId = transfer.locationId ?: continue
            val targetDocId = transfer.targetDocId ?: continue
            val id = transfer.id ?: continue
            val displayName = Uri.parse(filename).lastPathSegment ?: filename
            val mimeType = transfer.mimeType ?: MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(displayName)) ?: ""
            transfers.add(
                LocalFileListItem(
                    transferDocId = id,
                    attachmentUuid = transfer.attachmentId,
                    fileDisplayName = displayName,
                    filePath = filename,
                    mimeType = mimeType,
                    canEditFiles = event.hasFilePermissions,
                    transferState = UploadStatus.valueOf(transferState),
                    iconParams = rowBuilder.createPreviewRequest(mimeType, transfer.fullAttachmentId, transfer.downloadUrl),
                    locationId = locationId,
                    targetDocId = targetDocId,
                )
            )
        }

        val rows = ArrayList<FileListItem>()
        val shownTransfers = HashSet<LocalFileListItem>()
        for (block in event.fileAttachmentBlocks) {
            block as Block
            val uuid = AttachmentFactory.getUUIDFromId(block.attachmentId)
            val transfer = transfers.firstOrNull { it.attachmentUuid != null && it.attachmentUuid == uuid }
            if (transfer != null) {
                rows.add(transfer)
                shownTransfers.add(transfer)
                continue
            }
            remoteRow(block, uuid ?: block.attachmentId, event)?.let { rows.add(it) }
        }
        // Files not yet attached to the task (still uploading, or failed) come first.
        rows.addAll(0, transfers.filter { it !in shownTransfers })
        return Observable.just(TaskFileListUpdate(rows, transfers.size, event.fileReadyState))
    }

    /** The remote file or link of an attachment block, or null when it has no stored variant. */
    private fun remoteRow(block: Block, uuid: String, event: FileListChangeEvent): RemoteFileListItem? {
        // A link's id carries the link type (any stored variant would load as a link).
        val link = if (AttachmentFactory.getAttachmentTypeFromId(block.attachmentId) != AttachmentType.LINK.modelValue) null
            else SPLinkAttachment.getOriginalVariantForBaseId(block.attachmentId)
        if (link != null) {
            return RemoteFileListItem(
                attachmentUuid = uuid,
                fileDisplayName = block.title ?: link.linkUri?.toString() ?: "",
                mimeType = "",
                canEditFiles = event.hasFilePermissions,
                transferState = UploadStatus.UPLOADED_LINK,
                iconParams = builder.fileListItemTransformer.createPreviewRequest("", null, null),
                baseAttachmentId = block.attachmentId,
                locationId = link.locationRootId ?: "",
                targetDocId = "",
                cachedFilePath = null,
            )
        }
        val file = SPFileAttachment.getOriginalVariantForBaseId(block.attachmentId) ?: return null
        val mimeType = file.contentType ?: ""
        return RemoteFileListItem(
            attachmentUuid = uuid,
            fileDisplayName = block.title ?: "",
            mimeType = mimeType,
            canEditFiles = event.hasFilePermissions,
            transferState = UploadStatus.UPLOADED,
            iconParams = builder.fileListItemTransformer.createPreviewRequest(mimeType, file.docId(), file.remoteUri?.toString()),
            baseAttachmentId = block.attachmentId,
            locationId = file.locationRootId ?: "",
            targetDocId = "",
            cachedFilePath = null,
        )
    }
}
