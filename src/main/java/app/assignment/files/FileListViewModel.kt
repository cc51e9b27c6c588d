/*
 * Shared base for screens that list a task's file attachments: subclasses supply fileList, and
 * each user action here looks its item up in that list by fileKey and hands a request to one of
 * the injected use cases. Results come back through observable fields: downloadStatus carries an
 * Intent that opens a file, progressState carries upload events, actionError carries failed
 * actions and fileErrorState carries upload errors for the error dialog. One-shot actions are
 * tracked in the inherited compositeDisposable. Upload polling uses its own disposables, so it
 * starts at most once and is torn down in onCleared.
 */
package app.assignment.files

import android.content.Intent
import app.assignment.files2.ApplyUploadStatusesRequest
import com.obmevia.sightplanlib.model.file_attachment.UploadStatusResponse
import app.assignment.files2.CancelFileUploadResponse
import app.filetransfer.FileTransferUploadEvent
import android.net.Uri
import app.assignment.files2.CancelFileUploadRequest
import app.assignment.files2.DeleteLocalFileRequest
import app.assignment.files2.DeleteRemoteFileRequest
import app.assignment.files2.DownloadFileFromAttachmentRequest
import app.assignment.files2.GetUploadUrlRequestValues
import app.assignment.files2.GetViewIntentForFileRequestValues
import app.assignment.files2.GetViewIntentForLinkRequestValues
import app.assignment.files2.PollForUploadStatusesRequestValues
import app.assignment.files2.PrepareFileForUploadRequestValues
import app.assignment.files2.PrepareUriForUploadRequestValues
import app.events.DisposableViewModel
import app.filetransfer.TaskFileListUpdate
import app.filetransfer.store.UploadStatus
import app.network.NetworkMonitor
import app.observable.ObservableLiveData
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanmobile.feature.assignment.details.file.usecase.ApplyUploadStatusesUseCase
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
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import timber.log.Timber

abstract class FileListViewModel(
	val uploadUrlUseCase: GetUploadUrlUseCase,
	protected val prepareFileUseCase: PrepareFileForUploadUseCase,
	protected val prepareUriUseCase: PrepareUriForUploadUseCase,
	protected val downloadUseCase: DownloadFileFromAttachmentUseCase,
	protected val deleteRemoteUseCase: DeleteRemoteFileUseCase,
	protected val deleteLocalUseCase: DeleteLocalFileUseCase,
	protected val cancelUploadUseCase: CancelFileUploadUseCase,
	val viewFileIntentUseCase: GetViewIntentForFileUseCase,
	protected val viewLinkIntentUseCase: GetViewIntentForLinkUseCase,
	protected val pollStatusesUseCase: PollForUploadStatusesUseCase,
	val applyStatusesUseCase: ApplyUploadStatusesUseCase
) : DisposableViewModel() {
	/**
	 * Holds only the polling subscription, and pollUploadStatuses treats a non-empty container as
	 * its "already polling" flag.
	 */
	val disposables = CompositeDisposable()
	/**
	 * Failures from cancel, delete, download and open actions, plus any message pushed through
	 * postFileError.
	 */
	val actionError = ObservableLiveData<UploadMessage>()
	/**
	 * Delegating to the property reference makes this name return the same instance as
	 * actionError; every other Live property here follows the same pattern.
	 */
	val actionErrorLive by this::actionError
	/**
	 * An Intent that opens a downloaded, local or linked file, set by handleItemAction.
	 */
	val downloadStatus = ObservableLiveData<Intent>()
	val downloadStatusLive by this::downloadStatus

	/**
	 * Supplied by subclasses; every lookup here reads its current value, and a null value makes
	 * the lookup fail as if no item matched.
	 */
	abstract val fileList: ObservableLiveData<TaskFileListUpdate>

	/**
	 * Errors for failed or rejected uploads, kept apart from actionError so the screen can show
	 * them in a dialog.
	 */
	private val fileErrorState = ObservableLiveData<UploadMessage>()
	val fileErrorStateLive by this::fileErrorState

	/** The file action awaiting the user's confirmation (delete or cancel). */
	val uploadStatus = ObservableLiveData<BundleArgs>()
	val uploadStatusLive by this::uploadStatus

	/**
	 * Upload events emitted once preparation and the upload URL step have both succeeded.
	 */
	val progressState = ObservableLiveData<FileTransferUploadEvent>()
	val progressStateLive by this::progressState

	val viewLinkResult = ObservableLiveData<CancelFileUploadResponse>()
	val viewLinkResultLive by this::viewLinkResult

	/**
	 * Cancels an in-flight upload of the item whose fileKey matches. Building the request reads
	 * transferDocId, which throws for a RemoteFileListItem, so only local items can be cancelled.
	 */
	fun cancelUpload(fileListItemId: String) {
		// First find the list item that has been clicked
		val fileListItem = fileList.value?.fileListItems?.firstOrNull { it.fileKey == fileListItemId }

		// Eject if no list item has that id!
		if (fileListItem == null) {
			Timber.e("Failed to get list item with id: $fileListItemId!")
			// An unknown id is reported at once, before any use case runs.
			actionError.value = UploadMessage.Cancel
			return
		}

		// Then use that item to build the use-case request
		val request = CancelFileUploadRequest(
			attachmentUuid = fileListItem.fileKey,
			targetDocId = fileListItem.targetDocId,
			targetLocationId = fileListItem.locationId,
			inProgressAttachmentTransferId = fileListItem.transferDocId,
			fileName = fileListItem.displayName
		)
		val subscription = cancelUploadUseCase.cancelFileUpload(request).subscribe(
			{ Timber.d("Cancelled upload of %s", fileListItem.displayName) },
			{ error ->
				Timber.e(error, "Failed to cancel upload of %s", fileListItem.displayName)
				// postValue is used because this callback may run on whatever thread the use case
				// emits on.
				actionError.postValue(UploadMessage.Cancel)
			}
		)
		compositeDisposable.add(subscription)
	}

	/**
	 * Deletes the matching attachment on the server. The request reads baseAttachmentId, which
	 * throws for a LocalFileListItem, so only remote items can be deleted this way.
	 */
	fun deleteFile(fileListItemId: String) {
		// Find the list item that has been clicked
		val fileListItem = fileList.value?.fileListItems?.firstOrNull { it.fileKey == fileListItemId }

		// Eject if no list item has that id!
		if (fileListItem == null) {
			Timber.e("Failed to get list item with id: $fileListItemId!")
			actionError.value = UploadMessage.Delete
			return
		}

		// Then use that item to build the use-case request
		val request = DeleteRemoteFileRequest(
			baseAttachmentId = fileListItem.baseAttachmentId,
			targetDocId = fileListItem.targetDocId,
			targetLocationId = fileListItem.locationId,
			fileName = fileListItem.displayName
		)
		val subscription = deleteRemoteUseCase.deleteRemoteFile(request).subscribe(
			{ Timber.d("Deleted remote file %s", fileListItem.displayName) },
			{ error ->
				Timber.e(error, "Failed to delete remote file %s", fileListItem.displayName)
				actionError.postValue(UploadMessage.Delete)
			}
		)
		compositeDisposable.add(subscription)
	}

	/**
	 * Lets a caller push its own message into the same actionError stream that cancel and delete
	 * failures use.
	 */
	fun postFileError(fileError: UploadMessage) {
		actionError.value = fileError
	}

	// region File Actions
	fun handleItemAction(fileListItem: FileListItem) {
		// The transfer state picks the action: download then open, open the local path, open a
		// link, or clean up a failed upload.
		when (fileListItem.transferState) {
			// A remote attachment (UPLOADED) is downloaded before it is opened.
			UploadStatus.UPLOADED -> {
				// No download starts while the network monitor reports its receiver as
				// unregistered; the user sees NoConnectionDownload instead.
				if (!NetworkMonitor.instance.isReceiverRegistered) {
					actionError.postValue(UploadMessage.NoConnectionDownload)
				} else {
					// This reads baseAttachmentId, so an UPLOADED item has to be a
					// RemoteFileListItem.
					val request = DownloadFileFromAttachmentRequest(
						baseAttachmentId = fileListItem.baseAttachmentId,
						targetDocId = fileListItem.targetDocId,
						targetLocationId = fileListItem.locationId,
						fileName = fileListItem.displayName
					)
					// The download result is cast to File and its path is passed to the
					// view-intent use case; a failed download or cast ends in the error callback
					// and shows General.
					val subscription = downloadUseCase.downloadFileFromAttachment(request)
						.flatMap { viewFileIntentUseCase.getViewIntentForFile(GetViewIntentForFileRequestValues((it as java.io.File).path)) }
						.subscribeOn(Schedulers.io())
						.subscribe(
							{ downloadStatus.postValue(it) },
							{ error ->
								Timber.e(error)
								actionError.postValue(UploadMessage.General)
							}
						)
					compositeDisposable.add(subscription)
				}
			}
			// These states already have a file on the device, so filePath is opened directly
			// without a download.
			UploadStatus.DOWNLOADED,
			UploadStatus.UPLOAD_URL,
			UploadStatus.S3_UPLOAD,
			UploadStatus.SUCCESS_CALL,
			UploadStatus.PROCESSING -> {
				val request = GetViewIntentForFileRequestValues(fileListItem.filePath)
				val subscription = viewFileIntentUseCase.getViewIntentForFile(request).subscribe(
					{ downloadStatus.postValue(it) },
					{ error ->
						Timber.e(error)
						actionError.postValue(UploadMessage.General)
					}
				)
				compositeDisposable.add(subscription)
			}
			// A link is opened from its baseAttachmentId, so this state needs a
			// RemoteFileListItem.
			UploadStatus.UPLOADED_LINK -> {
				val request = GetViewIntentForLinkRequestValues(fileListItem.baseAttachmentId)
				val subscription = viewLinkIntentUseCase.getViewIntentForLink(request).subscribe(
					{ downloadStatus.postValue(it) },
					{ error ->
						Timber.e(error)
						actionError.postValue(UploadMessage.General)
					}
				)
				compositeDisposable.add(subscription)
			}
			// Reading transferDocId below means failed items must be LocalFileListItem instances.
			UploadStatus.FAILED_UPLOAD,
			UploadStatus.FAILED_UPLOAD_FILE_LIMIT,
			UploadStatus.FAILED_UPLOAD_TOO_LARGE,
			UploadStatus.FAILED_UPLOAD_EXPIRED,
			UploadStatus.FAILED_UPLOAD_INFECTED -> {
				// Failed transfers: drop the local copy and report why it failed
				val request = DeleteLocalFileRequest(fileListItem.transferDocId)
				// The deletion runs on its own: its outcome is only logged, and the error below is
				// posted without waiting for it.
				val deleteSubscription = deleteLocalUseCase.deleteLocalFile(request)
					.subscribeOn(Schedulers.io())
					.subscribe(
						{ Timber.d("Deleted local file: %s", request) },
						{ Timber.e(it, "Failed to delete local file: %s", request) }
					)
				compositeDisposable.add(deleteSubscription)

				// For example, FAILED_UPLOAD_TOO_LARGE maps to FileTooLarge, while an expired or
				// infected upload falls through to General.
				val fileErrorToPostToLiveData = when (fileListItem.transferState) {
					UploadStatus.FAILED_UPLOAD_FILE_LIMIT -> UploadMessage.FileLimitReached
					UploadStatus.FAILED_UPLOAD_TOO_LARGE -> UploadMessage.FileTooLarge
					else -> UploadMessage.General
				}
				fileErrorState.postValue(fileErrorToPostToLiveData)
			}
			else -> Unit // Ignoring all other file states
		}
	}
	// endregion

	// region file transfers
	fun uploadFile(file: File?, targetId: String) {
		// If the id does not resolve to an SPProgressItem, the as? cast yields null and the
		// request carries no target.
		val targetToPost = ModelProvider.modelForId(targetId) as? SPProgressItem
		val request = PrepareFileForUploadRequestValues(file, targetToPost)
		// The preparation output is cast to GetUploadUrlRequestValues and passed on, and the URL
		// step's result is cast to FileTransferUploadEvent. Any exception in either step,
		// including a bad cast, reaches the error callback.
		val subscription = prepareFileUseCase.prepareFileForUpload(request)
			.flatMap { uploadUrlUseCase.getUploadUrl(it as GetUploadUrlRequestValues) }
			.subscribeOn(Schedulers.io())
			.subscribe(
				{ progressState.postValue(it as FileTransferUploadEvent) },
				{ error ->
					Timber.e(error)
					// Upload failures open the error dialog (fileErrorState), not the actionError
					// snackbar.
					fileErrorState.postValue(UploadMessage.General)
				}
			)
		compositeDisposable.add(subscription)
	}

	/**
	 * Same pipeline as uploadFile, but the source is a content Uri, which may be null.
	 */
	fun uploadUri(uri: Uri?, targetId: String) {
		val targetToPost = ModelProvider.modelForId(targetId) as? SPProgressItem
		val request = PrepareUriForUploadRequestValues(uri, targetToPost)
		val subscription = prepareUriUseCase.prepareUriForUpload(request)
			.flatMap { uploadUrlUseCase.getUploadUrl(it as GetUploadUrlRequestValues) }
			.subscribeOn(Schedulers.io())
			.subscribe(
				{ progressState.postValue(it as FileTransferUploadEvent) },
				{ error ->
					Timber.e(error)
					fileErrorState.postValue(UploadMessage.General)
				}
			)
		compositeDisposable.add(subscription)
	}
	// endregion

	// region Upload Polling
	fun pollUploadStatuses(targetId: String) {
		// Nothing removes the subscription once it is added, so this guard stays closed even after
		// the stream ends or fails. Polling therefore starts at most once per view model.
		if (disposables.size() > 0) return // Only poll if we're not already polling!

		val request = PollForUploadStatusesRequestValues(targetId)
		// switchMapCompletable abandons the apply step still running for an older response when a
		// new one arrives, so only the latest statuses finish applying.
		val subscription = pollStatusesUseCase.pollForUploadStatuses(request).switchMapCompletable {
			// fileList is read again for each response; before any list exists, statuses are
			// applied against an empty list.
			applyStatusesUseCase.applyUploadStatuses(
				ApplyUploadStatusesRequest(fileList.value?.fileListItems ?: emptyList(), it as UploadStatusResponse, targetId)
			)
		}.subscribe(
			{ },
			{ Timber.e(it) }
		)
		disposables.add(subscription)
	}

	override fun onCleared() {
		// Ends polling; any later add to this container disposes the new subscription straight
		// away.
		disposables.dispose()
		super.onCleared()
	}
	// endregion
}
