/*
 * Extends the shared file list view model so that it lists an asset's warranty files, built from
 * an asset fetch result. uploadFile starts an Observable from SourceEmitter with the asset id. It
 * switches each emission into the warranty list use case, using a request that carries that id and
 * the result's warranties, and runs the chain on the io scheduler. ListUpdateConsumer posts each
 * list on updatedFiles, or logs an error and posts a general upload message on actionError.
 * onCleared lets the base class clean up first, then disposes the separate subscription field.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.asset.details.AssetFetchResult as AssetLoadResult
import app.assets3.BuildAssetWarrantyListItemsInteractor
import app.assets3.BuildAssetWarrantyListItemsRequestValues
import app.assignment.files.FileListViewModel
import app.assignment.files2.FileQueryUpdatesSubscriber
import app.emitters.SourceEmitter
import app.observable.ObservableLiveData
import app.timetracking.ChainedMapperFunction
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
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * All use cases except the warranty builder and fileUpdatesUseCase are passed up to
 * FileListViewModel.
 */
class FileUploadViewModel(private val buildAssetWarrantyListItemsUseCase: BuildAssetWarrantyListItemsInteractor, private val getUploadUrlUseCase: GetUploadUrlUseCase, private val prepareFileForUploadUseCase: PrepareFileForUploadUseCase, private val prepareUriForUploadUseCase: PrepareUriForUploadUseCase, private val downloadFileFromAttachmentUseCase: DownloadFileFromAttachmentUseCase, private val deleteRemoteFileUseCase: DeleteRemoteFileUseCase, private val deleteLocalFileUseCase: DeleteLocalFileUseCase, private val cancelFileUploadUseCase: CancelFileUploadUseCase, private val viewIntentForFileUseCase: GetViewIntentForFileUseCase, private val viewIntentForLinkUseCase: GetViewIntentForLinkUseCase, private val pollForUploadStatusesUseCase: PollForUploadStatusesUseCase, private val applyUploadStatusesUseCase: ApplyUploadStatusesUseCase, val fileUpdatesUseCase: FileQueryUpdatesSubscriber
) : FileListViewModel(getUploadUrlUseCase, prepareFileForUploadUseCase, prepareUriForUploadUseCase, downloadFileFromAttachmentUseCase, deleteRemoteFileUseCase, deleteLocalFileUseCase, cancelFileUploadUseCase,
    viewIntentForFileUseCase, viewIntentForLinkUseCase, pollForUploadStatusesUseCase, applyUploadStatusesUseCase) {

    var subscription: Disposable? = null

    /**
     * Receives each built list from ListUpdateConsumer kind 0; postValue lets the io-thread
     * callback set it.
     */
    val updatedFiles = MutableLiveData<List<Any>>()

    override val fileList = ObservableLiveData<app.filetransfer.TaskFileListUpdate>()

    var pendingUpload: AssetLoadResult? = null

    fun uploadFile(r: AssetLoadResult) {

        val assetId = r.asset.assetDocId

        val request = BuildAssetWarrantyListItemsRequestValues(assetId, r.warranties)

        // switchMap drops the inner stream of an earlier emission when a new one arrives, so only
        // the newest build reaches updatedFiles. Because of subscribeOn(io), the consumers run off
        // the main thread.
        compositeDisposable.add(Observable.create(SourceEmitter(28, buildAssetWarrantyListItemsUseCase, assetId))
            .switchMap(ChainedMapperFunction(11, buildAssetWarrantyListItemsUseCase, request) as io.reactivex.rxjava3.functions.Function<Any, io.reactivex.rxjava3.core.ObservableSource<Any>>)
            .subscribeOn(Schedulers.io()).subscribe(ListUpdateConsumer(this, 0), ListUpdateConsumer(this, 1)))
    }

    /**
     * super.onCleared runs first; the subscription is then disposed and set to null.
     */
    override fun onCleared() {
        super.onCleared()
        subscription?.dispose()
        subscription = null
    }
}
