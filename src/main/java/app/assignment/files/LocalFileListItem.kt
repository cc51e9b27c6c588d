/*
 * A file list row backed by a file on the device, keyed by its attachment uuid once it has one.
 */
package app.assignment.files

import app.filetransfer.store.UploadStatus
import app.remotefetch.ImageRequestBuilder

data class LocalFileListItem(
	override val transferDocId: String,
	val attachmentUuid: String?,
	private val fileDisplayName: String,
	override val filePath: String,
	val mimeType: String,
	override val canEditFiles: Boolean,
	override val transferState: UploadStatus,
	override val iconParams: ImageRequestBuilder,
	override val locationId: String,
	override val targetDocId: String
) : FileListItem() {
	/**
	 * This field belongs to remote items only, so deleteFile and link opening must never receive
	 * this type.
	 */
	override val baseAttachmentId: String
		get() = throw UnsupportedOperationException("This should only be called from a RemoteFileListItem")

	/**
	 * Until a uuid exists, the transfer doc id serves as the key: a null uuid with transfer id
	 * "t1" gives the key "t1".
	 */
	override val fileKey: String
		get() = attachmentUuid ?: transferDocId

	override val displayName: String
		get() = fileDisplayName
}
