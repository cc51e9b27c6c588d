/*
 * Dagger Factory that builds one of six rating handler types, picked by variant, from the same
 * four provided dependencies. Each get() call pulls a value from every provider and constructs a
 * new object, so nothing is cached here. The module argument is stored but not passed on to any
 * handler.
 */
package app.melnevel

import app.database2.DatabaseManager
import app.kind.CompleteRatingHandler
import app.kind.DraftRatingHandler
import app.kind.EditRatingHandler
import app.kind.PendingRatingHandler
import app.kind.RatingCompletionService
import app.kind.RatingDetailApplier
import app.kind.ReopenRatingHandler
import app.taskcost.TaskCostStore
import attachment.upload.AttachmentUploader
import dagger.internal.Factory
import javax.inject.Provider

public class RatingDetailsFactory(
    val module: Any,
    val attachmentUploadManagerProvider: Provider<AttachmentUploader>,
    val documentStoreProvider: Provider<TaskCostStore>,
    val ratingDetailsValidatorProvider: Provider<RatingDetailApplier>,
    val databaseProvider: Provider<DatabaseManager>,
    val variant: Int
) : Factory<Any> {

  override fun get(): Any {
    // Variants 0 to 4 give RatingCompletionService, CompleteRatingHandler, ReopenRatingHandler,
    // EditRatingHandler and DraftRatingHandler. 5 and any other value give PendingRatingHandler.
    return when (variant) {
      // Every branch passes the uploader, cost store, detail applier and database in this same
      // order.
      0 -> RatingCompletionService(attachmentUploadManagerProvider.get(), documentStoreProvider.get(), ratingDetailsValidatorProvider.get(), databaseProvider.get())
      1 -> CompleteRatingHandler(attachmentUploadManagerProvider.get(), documentStoreProvider.get(), ratingDetailsValidatorProvider.get(), databaseProvider.get())
      2 -> ReopenRatingHandler(attachmentUploadManagerProvider.get(), documentStoreProvider.get(), ratingDetailsValidatorProvider.get(), databaseProvider.get())
      3 -> EditRatingHandler(attachmentUploadManagerProvider.get(), documentStoreProvider.get(), ratingDetailsValidatorProvider.get(), databaseProvider.get())
      4 -> DraftRatingHandler(attachmentUploadManagerProvider.get(), documentStoreProvider.get(), ratingDetailsValidatorProvider.get(), databaseProvider.get())
      else -> PendingRatingHandler(attachmentUploadManagerProvider.get(), documentStoreProvider.get(), ratingDetailsValidatorProvider.get(), databaseProvider.get())
    }
  }
}
