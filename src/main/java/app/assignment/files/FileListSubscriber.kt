/*
 * Handles a subscription's success and error callbacks for FileListViewModel2: kind 0 posts the
 * TaskFileListUpdate to updateEvents, and any other kind logs the Throwable and posts
 * UploadMessage.General to actionError.
 */
package app.assignment.files

import app.filetransfer.TaskFileListUpdate
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class FileListSubscriber(val viewModel: FileListViewModel2, val kind: Int): Consumer<Any> {
    override fun accept(payload: Any) {
        when (kind) {
            0 -> {
                val update: TaskFileListUpdate = payload as TaskFileListUpdate
                viewModel.updateEvents.postValue(update)
            }
            else -> {
                Timber.e(payload as Throwable)
                viewModel.actionError.postValue(UploadMessage.General)
            }
        }
    }
}
