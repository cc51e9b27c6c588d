/*
 * Extends FileListViewModel with the task's file list, loaded through
 * BuildTaskFileListItemsUseCase on the io scheduler. resolveTaskFileList subscribes with two
 * FileListSubscribers: one pushes each update into updateEvents, and the other turns an error into
 * a General action error. The same updateEvents object backs the base class's fileList and is
 * exposed read-only as updateEventsSource for the fragment to observe. The subscription is kept in
 * compositeDisposable, which onCleared disposes.
 */
package app.assignment.files

import androidx.lifecycle.LiveData
import app.assignment.files2.TaskFileListRequest
import app.observable.ObservableLiveData
import app.filetransfer.TaskFileListUpdate
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.ApplyUploadStatusesUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.BuildTaskFileListItemsUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.CancelFileUploadUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.DeleteLocalFileUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.DeleteRemoteFileUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.DownloadFileFromAttachmentUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.GetUploadUrlUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.GetViewIntentForFileUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.GetViewIntentForLinkUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.PollForUploadStatusesUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.PrepareFileForUploadUseCase
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.PrepareUriForUploadUseCase
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * ViewModel for a FileListFragment, used for common access to and processing of data related to
 * file attachments.
 */
class FileListViewModel2 @Inject constructor(
  private val buildTaskFileListItems: BuildTaskFileListItemsUseCase,
  private val getUploadUrl: GetUploadUrlUseCase,
  private val prepareFileForUpload: PrepareFileForUploadUseCase,
  private val prepareUriForUpload: PrepareUriForUploadUseCase,
  private val downloadFileFromAttachment: DownloadFileFromAttachmentUseCase,
  private val deleteRemoteFile: DeleteRemoteFileUseCase,
  private val deleteLocalFile: DeleteLocalFileUseCase,
  private val cancelFileUpload: CancelFileUploadUseCase,
  private val viewIntentForFile: GetViewIntentForFileUseCase,
  private val viewIntentForLink: GetViewIntentForLinkUseCase,
  private val pollForUploadStatuses: PollForUploadStatusesUseCase,
  private val applyUploadStatuses: ApplyUploadStatusesUseCase,
) : FileListViewModel(
  getUploadUrl,
  prepareFileForUpload,
  prepareUriForUpload,
  downloadFileFromAttachment,
  deleteRemoteFile,
  deleteLocalFile,
  cancelFileUpload,
  viewIntentForFile,
  viewIntentForLink,
  pollForUploadStatuses,
  applyUploadStatuses
) {

    /**
     * Written by FileListSubscriber kind 0 with postValue, because updates arrive on an io thread.
     */
    val updateEvents: ObservableLiveData<TaskFileListUpdate> = ObservableLiveData()
    /**
     * This is the same object as updateEvents, upcast so the fragment observes it without getting
     * the mutable type.
     */
    val updateEventsSource: LiveData<TaskFileListUpdate> = updateEvents

    /** The task's file list, which the base's actions look items up in. */
    override val fileList: ObservableLiveData<TaskFileListUpdate>
        get() = updateEvents

    internal fun resolveTaskFileList(taskId: String) {
        // Any held subscription makes this call return early, so a second onResume does not start
        // a parallel load while the first subscription is kept.
        if (compositeDisposable.size() > 0) return
        val request = TaskFileListRequest(taskId)
        compositeDisposable.addAll(
            buildTaskFileListItems.buildTaskFileListItems(request)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    FileListSubscriber(this, 0),
                    FileListSubscriber(this, 1)
                )
        )
    }

    override fun onCleared() {
        // After dispose, a CompositeDisposable disposes anything added to it straight away, so no
        // load started later can outlive the view model.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
