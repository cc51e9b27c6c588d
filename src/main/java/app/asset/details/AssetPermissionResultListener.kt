/*
 * Reacts to a permission result for one asset on the asset list fragment by opening a follow-up
 * screen through the fragment's assetResultLauncher. Mode 0 opens the asset editor for assetId,
 * and any other mode opens the add-ID screen. A denied result does nothing in either mode.
 */
package app.asset.details

import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.assets.creation.EditAssetActivity
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.AssetScanAddIDUnderSwipeActivity
import com.obmevia.sightplanmobile.assets.fragments.AssetListFragment
import app.di2.AppSession
import features.FeatureTeamsChecker

class AssetPermissionResultListener(
    private val fragment: AssetListFragment,
    private val assetId: String,
    private val mode: Int
) : AndroidPermissions.PermissionsReceiver {
    override fun onPermissionResult(requestCode: String?, allGranted: Boolean) {
        when (mode) {
            0 -> {
                if (allGranted) {
                    EditAssetActivity.DEFAULT_INDEX
                    val intent = UiHelpers.editAssetIntent(
                        fragment.requireContext(),
                        fragment.assetViewModel.locationId,
                        assetId,
                        false
                    )
                    // Because this goes through assetResultLauncher, the editor's reply comes back
                    // to the callback registered with that launcher.
                    fragment.assetResultLauncher.launch(intent)
                }
            }
            else -> {
                if (allGranted) {
                    AssetScanAddIDUnderSwipeActivity.DEFAULT_RESULT
                    // Here the location comes from AppSession, not from the view model. With no
                    // current location, the !! throws.
                    val intent = FeatureTeamsChecker.createAddIdIntent(fragment.requireContext(), assetId, AppSession.getInstance().location?.docId()!!)
                    fragment.assetResultLauncher.launch(intent)
                }
            }
        }
    }
}
