/*
 * Handles the result of a permission request for the warranty screen. Based on permissionAction,
 * it either starts the matching picker or the camera, or posts an upload error to the fragment's
 * view model. The value 0 means the gallery, 1 means the camera, and any other value means the
 * file picker.
 */
package app.asset.details

import android.content.Intent
import android.provider.MediaStore
import app.assignment.files.UploadMessage
import com.obmevia.sightplanlib.util.AndroidPermissions
import timber.log.Timber

class PermissionResultHandler(
    val fragment: WarrantyFragment,
    val permissionAction: Int
) : AndroidPermissions.PermissionsReceiver {
    override fun onPermissionResult(permission: String, granted: Boolean) {
        when (permissionAction) {
            0 -> {
                if (granted) {
                    with(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                        // The pick starts only when some activity can handle the intent; otherwise
                        // nothing happens and no error is posted.
                        if (this.resolveActivity(fragment.requireActivity().packageManager) != null) {
                            // The picked result comes back to the fragment with request code 20.
                            fragment.startActivityForResult(
                                this,
                                20
                            )
                        }
                    }
                } else {
                    Timber.d("Storage permissions denied")
                    fragment.viewModel.postFileError(UploadMessage.NoGalleryPermission)
                }
            }
            1 -> {
                if (granted) {
                    fragment.launchCamera()
                } else {
                    Timber.d("Camera permissions denied")
                    fragment.viewModel.postFileError(UploadMessage.NoCameraPermissions)
                }
            }
            else -> {
                if (granted) {
                    fragment.launchFilePicker()
                } else {
                    Timber.d("Storage permissions denied")
                    fragment.viewModel.postFileError(UploadMessage.NoFilePickerPermisson)
                }
            }
        }
    }
}
