/*
 * Error consumer bound to one file list item. Index 0 logs a failed cancel by fileKey and posts
 * UploadMessage.Cancel; any other index logs a failed delete by displayName and posts
 * UploadMessage.Delete.
 */
package app.assignment.files

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

class FileActionErrorConsumer(
    private val fileListItem: FileListItem,
    private val viewModel: FileListViewModel,
    private val caseIndex: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (caseIndex) {
            0 -> {
                t as Throwable
                Timber.e(t, "Failed to cancel file upload: ${fileListItem.fileKey}")
                viewModel.actionError.postValue(UploadMessage.Cancel)
            }
            else -> {
                t as Throwable
                // Only the message is logged here, because the Throwable is not passed to Timber.
                Timber.e("Failed to delete file: ${fileListItem.displayName}")
                viewModel.actionError.postValue(UploadMessage.Delete)
            }
        }
    }
}
