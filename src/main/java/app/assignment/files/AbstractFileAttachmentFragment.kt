/*
 * Base fragment for screens that attach files to an assignment by camera, photo picker or a picker
 * for any content type, and that send each result to the subclass's viewModel under assignmentId.
 * Taps from FileUploadBottomSheetDialog and DeleteConfirmationDialogFragment arrive through the
 * listener interfaces it implements. Launcher results come back through ActivityResultHandler,
 * which reads viewModel, assignmentId and cameraFile from this fragment.
 */
package app.assignment.files

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import app.asset.details.CameraPermissionResultListener
import app.asset.details.ChildFragmentAttachListener
import app.bindings.ActivityLifecycleHandler
import app.filetransfer.FileTransferBinder
import app.media2.AppDate

import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.AppAccess
import com.obmevia.sightplanmobile.feature.assignment.details.file.ui.DeleteConfirmationListener
import com.obmevia.sightplanmobile.feature.assignment.details.file.ui.FileUnderSwipeClickListener
import com.obmevia.sightplanmobile.feature.assignment.details.file.ui.FileUploadDialogListener

import files.FileProviderConfig

import java.io.File

abstract class AbstractFileAttachmentFragment : Fragment(), FileUploadDialogListener,
    DeleteConfirmationListener,
    ServiceConnection, FileUnderSwipeClickListener {

    /**
     * Must be assigned before launchCamera runs, because that method takes the URI's context and
     * authority from it; reading it while unset throws UninitializedPropertyAccessException.
     */
    lateinit var fileProviderHelper: FileProviderConfig
    abstract val assignmentId: String
    abstract val viewModel: FileListViewModel

    /**
     * Written by launchCamera and read by ActivityResultHandler when the camera returns, which
     * uploads the capture on success and deletes it otherwise.
     */
    var cameraFile: File? = null

    /**
     * The launchers are registered in field initializers, so registration happens during
     * construction, before the fragment is created, as registerForActivityResult requires. Each
     * handler's index picks its result branch: 0 for one Uri, 1 for a Uri list and 2 for the
     * camera's Boolean.
     */
    val getContentLauncher =
        registerForActivityResult(
            ActivityResultContracts.GetContent(),
            ActivityResultHandler(this, 0)
        )
    val pickMediaLauncher = registerForActivityResult(
        ActivityResultContracts.PickMultipleVisualMedia(10),
        ActivityResultHandler(
            this,
            1
        )
    )
    val takePictureLauncher =
        registerForActivityResult(
            ActivityResultContracts.TakePicture(),
            ActivityResultHandler(this, 2)
        )

    override fun onLocalFileDeleteConfirmed(fileListItemId: String) {
        viewModel.deleteFile(fileListItemId)
    }

    override fun onUploadCancelled() {
        (requireActivity() as? AndroidPermissions.PermissionsActivity)?.apply {
            // The as? cast skips this whole block when the host activity is not a
            // PermissionsActivity. Otherwise, a missing permission is requested with
            // CameraPermissionResultListener instead of the camera being opened.
            if (hasCameraPermission()) {
                launchCamera()
            } else {
                requestCameraPermission(CameraPermissionResultListener(this@AbstractFileAttachmentFragment, 3))
            }
        }
    }

    override fun onRemoteFileDeleteConfirmed(fileListItemId: String) {
        viewModel.cancelUpload(fileListItemId)
    }

    override fun onUploadRetry() {
        ActivityLifecycleHandler.getInstance().postBiometricsScreenSkipEvent()
        getContentLauncher.launch("*/*")
    }

    override fun onUploadConfirmed() {
        // The skip event is posted here only when the system photo picker is unavailable, whereas
        // onUploadRetry and launchCamera always post it before launching.
        if (!ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(requireContext())) {
            ActivityLifecycleHandler.getInstance().postBiometricsScreenSkipEvent()
        }
        pickMediaLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
    }

    override fun onFileUnderSwipeClicked(fileListItem: FileListItem) {
        // A RemoteFileListItem is keyed by attachmentUuid with DELETE, and any other item by
        // fileKey with CANCEL. Once these args are in DeleteConfirmationDialogFragment's
        // arguments, DELETE ends in viewModel.deleteFile and CANCEL in viewModel.cancelUpload.
        viewModel.uploadStatus.value =
            if (fileListItem is RemoteFileListItem) {
                BundleArgs(FileAction.DELETE, fileListItem.attachmentUuid)
            } else {
                BundleArgs(FileAction.CANCEL, fileListItem.fileKey)
            }
    }

    fun launchCamera() {
        val fileName = "capture_${AppDate().time}.jpg"
        // Create the capture file in the app's temp files folder
        SharedHelpers.createCacheFile(AppAccess.getAppContext(), 1, "/temp_files/", fileName)?.let {
            cameraFile = it
            val uriForFile = FileProvider.getUriForFile(
                fileProviderHelper.context,
                fileProviderHelper.authority,
                it
            )
            ActivityLifecycleHandler.getInstance().postBiometricsScreenSkipEvent()
            takePictureLauncher.launch(uriForFile)
        }
    }

    override fun onAttach(context: Context) {

        super.onAttach(context)
        childFragmentManager.addFragmentOnAttachListener(ChildFragmentAttachListener(this, 4))
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        service as FileTransferBinder
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
