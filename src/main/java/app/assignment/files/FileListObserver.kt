/*
 * A single Observer type serves every LiveData the fragment watches, and the selector given to the
 * constructor picks the branch and the type the value is cast to. The branches open a viewer for
 * an intent, show a confirmation or error dialog, show a Snackbar, refresh the header, controller
 * and add button from a list update, or start and bind the transfer service. Casts are unchecked,
 * so each selector must match the type its LiveData emits, or a ClassCastException is thrown.
 */
package app.assignment.files

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.assignment.files2.CancelFileUploadResponse
import app.bindings.ActivityLifecycleHandler
import app.event.TaskFileCountUpdateEvent
import app.filetransfer.ConnectivityState
import app.filetransfer.FileTransferUploadEvent
import app.filetransfer.TaskFileListUpdate
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.feature.assignment.details.file.FileTransferService
import org.greenrobot.eventbus.EventBus

class FileListObserver(
    val fragment: FileListFragment,
    val selector: Int
): Observer<Any?> {
    override fun onChanged(o1: Any?) {
        when(selector) {
            0 -> {
                // downloadStatusLive
                val it = o1 as Intent
                // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are
                // the ones startActivity can pick for an implicit intent. An empty result is
                // reported through the view model as a file error, so startActivity is never
                // called with nothing to handle the intent.
                val resolveInfo = fragment.requireContext().packageManager
                    .queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY)
                if (resolveInfo.isNotEmpty()) {
                    ActivityLifecycleHandler.getInstance().postBiometricsScreenSkipEvent()
                    fragment.startActivity(it)
                }
                else {
                    fragment.requireViewModel().postFileError(UploadMessage.UnableToHandleIntent)
                }
            }
            1 -> {
                // uploadStatusLive
                val it = o1 as BundleArgs
                val f = DeleteConfirmationDialogFragment()
                val args = Bundle()
                // The dialog reads the argument under the key "bundleArgs"; putParcelable requires
                // BundleArgs to be Parcelable.
                args.putParcelable("bundleArgs", it)
                f.arguments = args
                if (!f.isAdded) {
                    f.show(fragment.childFragmentManager, "confirmationListener")
                }
            }
            2 -> {
                // actionErrorLive
                val it = o1 as UploadMessage
                // message is a string resource id, as the getString call in selector 3 shows; the
                // Snackbar is anchored above the add button.
                val toast = Snackbar.make(
                    fragment.binding.recyclerView,
                    it.message,
                    Snackbar.LENGTH_SHORT)
                toast.setAnchorView(fragment.binding.addButton)
                toast.show()
            }
            3 -> {
                // fileErrorStateLive
                val it = o1 as UploadMessage
                val f = ErrorDialogFragment()
                // The messages are compared by identity. Only these two put "errorMessage" into
                // the arguments; any other message shows the dialog with no arguments at all.
                if (it === UploadMessage.FileLimitReached || it === UploadMessage.FileTooLarge) {
                    val args = Bundle()
                    args.putString("errorMessage",
                        AppAccess.getAppContext().getString(it.message)
                    )
                    f.arguments = args
                }
                if (!f.isAdded) {
                    f.show(fragment.childFragmentManager, "errorDialog")
                }
            }
            4 -> {
                // updateEventsSource
                val it = o1 as TaskFileListUpdate
                val num = it.transferCount
                val list = it.fileListItems
                val listSize = list.size
                // Pending transfers take precedence over the file count
                val infoText = if (num > 0) {
                    if (num == 1) "Adding 1 File..." else "Adding $num Files..."
                } else when (listSize) {
                    0 -> ""
                    1 -> "1 File"
                    else -> "$listSize Files"
                }
                fragment.binding.emptyTextView.text = infoText
                    val state = it.readyState
                fragment.controller.status = state
                val addButton = fragment.binding.addButton
                // The add button is enabled and shown only in NORMAL, and the offline banner is
                // shown only in NO_INTERNET, so any other state hides both.
                addButton.isEnabled = (state == ConnectivityState.NORMAL)
                addButton.visibility = if (addButton.isEnabled) View.VISIBLE else View.GONE
                fragment.controller.setData(list)
                val offlineBanner = fragment.binding.errorTextView
                offlineBanner.visibility =
                    if (state != ConnectivityState.NO_INTERNET) View.GONE else View.VISIBLE
                // The count posted here is the number of list items; pending transfers are not
                // included.
                EventBus.getDefault().post(TaskFileCountUpdateEvent(list.size))
            }
            5 -> {
                // progressStateLive
                val it = o1 as FileTransferUploadEvent
                val intent = Intent(fragment.context, FileTransferService::class.java)
                intent.putExtra("transferEvent", it)
                // The service is started before it is bound, so it keeps running after it is
                // unbound. The fragment is passed as the connection, and BIND_AUTO_CREATE creates
                // the service if it is not running.
                fragment.requireContext().startService(intent)
                fragment.requireContext()
                    .bindService(intent, fragment, Context.BIND_AUTO_CREATE)
            }
            else -> {
                // 6: viewLinkResultLive
                o1 as CancelFileUploadResponse
            }
        }
    }
}
