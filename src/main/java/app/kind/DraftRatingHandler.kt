/*
 * Declares no methods; it only keeps a cost store, detail applier and database next to
 * CompletionSupport's uploader.
 */
package app.kind

import app.database2.DatabaseManager
import app.taskcost.TaskCostStore
import attachment.upload.AttachmentUploader

class DraftRatingHandler(
	attachmentUploadManager: AttachmentUploader,
	val docStore: TaskCostStore,
	val ratingDetailsValidator: RatingDetailApplier,
	val database: DatabaseManager,
) : CompletionSupport(attachmentUploadManager)
