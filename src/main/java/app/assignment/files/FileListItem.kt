package app.assignment.files

import app.filetransfer.store.UploadStatus
import app.remotefetch.ImageRequestBuilder

/**
 * A row of a task's or an asset's file list: a local file on its way up (LocalFileListItem) or an
 * attachment on the server (RemoteFileListItem).
 */
sealed class FileListItem {
	abstract val transferDocId: String
	abstract val filePath: String?
	abstract val canEditFiles: Boolean
	abstract val transferState: UploadStatus
	abstract val iconParams: ImageRequestBuilder
	abstract val locationId: String
	abstract val targetDocId: String
	abstract val baseAttachmentId: String
	abstract val fileKey: String
	abstract val displayName: String

	/** The name shown for the file, as the sorting and logging read it. */
	val name: String
		get() = displayName
}
