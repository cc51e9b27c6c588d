/*
 * Dispatches a camera permission result to one of four owners, casting owner to the type that mode
 * selects. Mode 0 opens asset creation from the asset list, and mode 1 shows the package scan
 * screen. Mode 2 hands the result to BaseCameraView, and any other mode serves a file attachment
 * screen. A wrong owner type for the mode throws on the cast.
 */
package app.asset.details

import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.CreateAssetActivity
import com.obmevia.sightplanmobile.assets.fragments.AssetListFragment
import com.obmevia.sightplanmobile.packages.edit_package.EditPackageActivity
import com.obmevia.sightplanmobile.packages.scan.fragments.PackageScanFragment
import com.obmevia.sightplanmobile.sharedui.camera.enhanced.BaseCameraView
import app.assignment.files.AbstractFileAttachmentFragment
import app.assignment.files.UploadMessage
import timber.log.Timber

class CameraPermissionResultListener(
    private val owner: Any,
    private val mode: Int
) : AndroidPermissions.PermissionsReceiver {
    override fun onPermissionResult(requestCode: String?, allGranted: Boolean) {
        when (mode) {
            0 -> {
                val fragment = owner as AssetListFragment
                CreateAssetActivity.DEFAULT_INT
                val intent = SharedHelpers.createAssetIntent(fragment.requireContext(), fragment.assetViewModel.locationId)
                fragment.assetResultLauncher.launch(intent)
            }
            1 -> {
                EditPackageActivity.DEFAULT_INT
                val activity = owner as EditPackageActivity
                if (allGranted) {
                    val fragment = PackageScanFragment()
                    // The scan fragment is added into the listener's container and kept on the
                    // back stack, so Back removes it and returns to the package editor.
                    activity.supportFragmentManager.beginTransaction().add(R.id.camera_permission_result_listener_add, fragment)
                        .addToBackStack("PackageScanFragment").commit()
                } else {
                    activity.finish()
                }
            }
            2 -> BaseCameraView.handlePermissionResult(owner as BaseCameraView, requestCode, allGranted)
            else -> {
                val fragment = owner as AbstractFileAttachmentFragment
                if (allGranted) {
                    fragment.launchCamera()
                } else {
                    Timber.d("Camera permissions denied")
                    // The denial is reported through the view model, so the attachment screen can
                    // show the no-camera message.
                    fragment.viewModel.postFileError(UploadMessage.NoCameraPermissions)
                }
            }
        }
    }
}
