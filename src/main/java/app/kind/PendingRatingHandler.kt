/*
 * Declares no methods; it only holds a cost store, detail applier and database beside
 * CompletionSupport's uploader.
 */
package app.kind

import app.database2.DatabaseManager
import app.taskcost.TaskCostStore
import attachment.upload.AttachmentUploader

class PendingRatingHandler(
	attachmentUploadManager: AttachmentUploader,
	val docStore: TaskCostStore,
	val ratingDetailsValidator: RatingDetailApplier,
	val database: DatabaseManager,
) : CompletionSupport(attachmentUploadManager)
