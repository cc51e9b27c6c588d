/*
 * Rx consumer whose caseIndex picks both the type the value is cast to and the viewModel field
 * that receives it, so each index must be paired with a stream of the matching type or the cast
 * throws ClassCastException. Intents go to downloadStatus (1, 7, 9), upload events go to
 * progressState (3, 5), and the cancel response goes to viewLinkResult (0). The remaining indexes
 * take a Throwable and post an UploadMessage to actionError.
 */
package app.assignment.files

import android.content.Intent

import app.filetransfer.FileTransferUploadEvent
import app.assignment.files2.CancelFileUploadResponse

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

class DownloadResultConsumer(
    private val viewModel: FileListViewModel,
    private val caseIndex: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (caseIndex) {
            0 -> {
                t as CancelFileUploadResponse
                viewModel.viewLinkResult.postValue(t)
            }
            1 -> {
                t as Intent
                viewModel.downloadStatus.postValue(t)
            }
            2 -> {
                t as Throwable
                Timber.e(t, "File Download failed!")
                viewModel.actionError.postValue(UploadMessage.Download)
            }
            3 -> {
                t as FileTransferUploadEvent
                viewModel.progressState.postValue(t)
            }
            4 -> {
                t as Throwable
                Timber.e(t, "Failed to upload file from uri!")
                viewModel.actionError.postValue(UploadMessage.Upload)
            }
            5 -> {
                t as FileTransferUploadEvent
                viewModel.progressState.postValue(t)
            }
            6 -> {
                t as Throwable
                Timber.e(t, "Failed to upload file from uri!")
                viewModel.actionError.postValue(UploadMessage.Upload)
            }
            7 -> {
                t as Intent
                viewModel.downloadStatus.postValue(t)
            }
            8 -> {
                t as Throwable
                Timber.e(t, "Failed to view file")
                viewModel.actionError.postValue(UploadMessage.ViewFile)
            }
            9 -> {
                t as Intent
                viewModel.downloadStatus.postValue(t)
            }
            else -> {
                t as Throwable
                viewModel.actionError.postValue(UploadMessage.ViewFile)
            }
        }
    }
}
