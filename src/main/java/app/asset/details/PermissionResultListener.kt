/*
 * Handles a permission result for two unrelated owners whose extra inputs arrive untyped as
 * firstArg and secondArg. In mode 0 they are the parent asset's doc ID and place ID, used to start
 * child asset creation from the asset list. In any other mode they are a package and a photo
 * fragment, handed to the package editor. Each is cast by mode, so mismatched arguments throw.
 */
package app.asset.details

import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.assets.creation.CreateAssetActivity
import com.obmevia.sightplanmobile.assets.fragments.AssetListFragment
import com.obmevia.sightplanmobile.feature.assignment.completion.photo.TaskCompletionPhotoFragment
import com.obmevia.sightplanmobile.packages.edit_package.EditPackageActivity

class PermissionResultListener(
    private val owner: Any,
    private val mode: Int,
    private val firstArg: Any,
    private val secondArg: Any
) : AndroidPermissions.PermissionsReceiver {
    override fun onPermissionResult(requestCode: String?, allGranted: Boolean) {
        when (mode) {
            0 -> {
                val fragment = owner as AssetListFragment
                val assetDocId = firstArg as String
                val assetPlaceId = secondArg as String
                // A denied result in this mode does nothing, and the list stays as it was.
                if (allGranted) {
                    CreateAssetActivity.DEFAULT_INT
                    val intent = SharedHelpers.createChildAssetIntent(
                        fragment.requireContext(),
                        fragment.assetViewModel.locationId,
                        assetDocId,
                        assetPlaceId
                    )
                    fragment.assetResultLauncher.launch(intent)
                }
            }
            else -> {
                EditPackageActivity.DEFAULT_INT
                val activity = owner as EditPackageActivity
                val packageModel = firstArg as SPPackage
                val photoFragment = secondArg as TaskCompletionPhotoFragment
                if (allGranted) {
                    activity.addEditFragment(packageModel, photoFragment)
                } else {
                    // A denial closes the package editor instead of adding the edit fragment.
                    activity.finish()
                }
            }
        }
    }
}
