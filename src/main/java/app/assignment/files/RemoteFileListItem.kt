/*
 * A file list row for an attachment stored on the server, optionally pointing at a cached local
 * copy.
 */
package app.assignment.files

import app.filetransfer.store.UploadStatus
import app.remotefetch.ImageRequestBuilder

data class RemoteFileListItem(
	val attachmentUuid: String,
	private val fileDisplayName: String,
	val mimeType: String,
	override val canEditFiles: Boolean,
	override val transferState: UploadStatus,
	override val iconParams: ImageRequestBuilder,
	override val baseAttachmentId: String,
	override val locationId: String,
	override val targetDocId: String,
	val cachedFilePath: String?
) : FileListItem() {
	/**
	 * Local-only field; cancelUpload and failed-upload cleanup read it and would throw on this
	 * type.
	 */
	override val transferDocId: String
		get() = throw UnsupportedOperationException("This should only be called on a LocalFileListItem!")

	/**
	 * The uuid is non-null here, so it is always the key that list lookups match.
	 */
	override val fileKey: String
		get() = attachmentUuid

	override val displayName: String
		get() = fileDisplayName

	/**
	 * Null when no cached copy exists; the DOWNLOADED branch of handleItemAction opens this path.
	 */
	override val filePath: String?
		get() = cachedFilePath
}
