/*
 * A single observer class reacts to LiveData events for a WarrantyFragment, with the constructor's
 * kind choosing the handling branch. Each branch casts the value to the type its own source emits,
 * so wiring an observer to a source with the wrong kind throws a ClassCastException. Branches
 * re-render the fetched asset, start the file transfer service, fill the warranty list, show
 * dialogs, open an intent or cancel an upload. Several branches call requireContext or use
 * childFragmentManager, so events must arrive while the fragment is attached.
 */
package app.asset.details

import app.asset.view.AssetWarrantyItem2
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.lifecycle.Observer
import app.asset.view.AssetWarrantyEmptyItem
import app.assignment.files.BundleArgs
import app.assignment.files.DeleteConfirmationDialogFragment
import app.assignment.files.ErrorDialogFragment
import app.assignment.files.UploadMessage
import app.assignment.files2.CancelFileUploadResponse
import app.filetransfer.FileTransferUploadEvent
import app.filetransfer.TaskFileListUpdate
import app.network.NetworkMonitor
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.assets.epoxyControllers.EpoxyAssetWarrantyController
import com.obmevia.sightplanmobile.assets.fragments.SPAssetFragmentSource
import com.obmevia.sightplanmobile.feature.assignment.details.file.FileTransferService

/**
 * kind is fixed per instance, so each source needs its own observer.
 */
class AssetEventObserver(
    val fragment: WarrantyFragment,
    val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val update = value as TaskFileListUpdate
                val fileListItems = update.fileListItems
                val parent =
                    fragment.parentFragment as SPAssetFragmentSource
                // Re-renders from the parent's latest asset rather than the update itself; if the
                // parent has not fetched yet, nothing happens.
                val currentAsset = parent.assetLiveData.value as AssetFetchResult?
                if (currentAsset != null) {
                    fragment.onAssetFetched(currentAsset)
                }
                return
            }

            1 -> {
                val event = value as FileTransferUploadEvent
                val intent =
                    Intent(
                        fragment.context,
                        FileTransferService::class.java
                    ).apply {
                        putExtra("transferEvent", event)
                    }
                // Starting before binding keeps the service running after unbind until it stops
                // itself; the fragment acts as the ServiceConnection.
                fragment.requireContext().startService(intent)
                fragment.requireContext().bindService(
                    intent,
                    fragment,
                    Context.BIND_AUTO_CREATE
                )
                return
            }

            2 -> {
                val items = value as List<Any>?
                if (items.isNullOrEmpty()) {
                    fragment.warrantyController.setData(listOf(AssetWarrantyEmptyItem()))
                } else {
                    fragment.warrantyController.setData(items as List<AssetWarrantyItem2>)
                }
                // Loading stays visible while the network receiver is not registered.
                fragment.setLoading(
                    !NetworkMonitor.instance.receiverRegistered
                )
                return
            }

            3 -> {
                val result = value as AssetFetchResult
                fragment.onAssetFetched(result)
                return
            }

            4 -> {
                val args = value as BundleArgs
                val dialog = DeleteConfirmationDialogFragment()
                dialog.arguments = Bundle().apply {
                    putParcelable("bundleArgs", args)
                }
                if (!dialog.isAdded) {
                    dialog.show(
                        fragment.childFragmentManager,
                        "confirmationListener"
                    )
                }
                return
            }

            5 -> {
                val uploadMessage = value as UploadMessage
                val errorDialog = ErrorDialogFragment()
                // Only these two messages get an errorMessage argument; any other message shows
                // the dialog with no arguments.
                if (uploadMessage == UploadMessage.FileLimitReached ||
                    uploadMessage == UploadMessage.FileTooLarge
                ) {
                    val errorMessage =
                        AppAccess.getAppContext().getString(uploadMessage.message)
                    errorDialog.arguments = Bundle().apply {
                        putString("errorMessage", errorMessage)
                    }
                }
                if (!errorDialog.isAdded) {
                    errorDialog.show(fragment.childFragmentManager, "errorDialog")
                }
                return
            }

            6 -> {
                val intent = value as Intent
                // MATCH_DEFAULT_ONLY keeps only activities that startActivity could launch, so an
                // intent no app handles posts an error instead of throwing.
                val resolved =
                    fragment.requireContext().packageManager
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (resolved.isNotEmpty()) {
                    fragment.startActivity(intent)
                } else {
                    fragment.viewModel.postFileError(UploadMessage.UnableToHandleIntent)
                }
                return
            }

            else -> {
                val response = value as CancelFileUploadResponse
                // If the service is not bound yet, the cancel is dropped.
                val service = fragment.fileTransferService ?: return
                val attachmentId = response.attachmentUuid
                val transfers = service.transfers
                // Cancel the running transfer and stop the service once none remain
                val disposable = transfers[attachmentId]
                disposable?.dispose()
                transfers.remove(attachmentId)
                // For example, with two uploads running, cancelling one leaves one and the service
                // keeps going; cancelling the last removes its notification and stops it.
                if (transfers.size <= 0) {
                    service.stopForeground(true)
                    service.stopSelf()
                }
            }
        }
    }
}
