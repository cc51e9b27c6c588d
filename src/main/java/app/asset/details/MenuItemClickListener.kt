/*
 * Handles taps on the asset list's toolbar menu, with mode choosing the action. Mode 0 creates an
 * asset when online, requesting camera permission through a CameraPermissionResultListener in mode
 * 0 if it is missing. Mode 1 shows the sort dialog. Any other mode opens scan-to-view for the
 * current location, requesting the camera first if needed. Every tap is reported as handled.
 */
package app.asset.details

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.assets.filter2.AssetSortDialogFragment
import app.assets.list.ScanToViewArgs
import app.network.NetworkMonitor
import app.ui.ContextColorResolver
import com.facebook.imagepipeline.nativecode.SharedHelpers
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.util.AndroidPermissions
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.MainActivity
import com.obmevia.sightplanmobile.assets.creation.CreateAssetActivity
import com.obmevia.sightplanmobile.assets.creation.scan_to_view.AssetScanToViewActivity
import com.obmevia.sightplanmobile.assets.fragments.AssetListFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams

class MenuItemClickListener(
    private val fragment: AssetListFragment,
    private val mode: Int,
) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (mode) {
            0 -> {
                if (NetworkMonitor.instance.isConnected()) {
                    // The host activity must be a MainActivity to reach its permission checker;
                    // any other host throws on the cast.
                    if ((fragment.requireActivity() as MainActivity).permissionChecker.hasCameraPermission()) {
                        CreateAssetActivity.DEFAULT_INT
                        val intent = SharedHelpers.createAssetIntent(fragment.requireContext(), fragment.assetViewModel.locationId)
                        fragment.assetResultLauncher.launch(intent)
                    } else {
                        (fragment.requireActivity() as MainActivity).requestCameraPermission(
                            CameraPermissionResultListener(fragment, 0))
                    }
                } else {
                    // Offline, creation is refused with a short snackbar and nothing is launched.
                    ContextColorResolver.makeSnackbar(
                        fragment.requireContext(),
                        fragment.requireView(),
                        fragment.getString(R.string.menu_item_click_listener_2),
                        Snackbar.LENGTH_SHORT).show()
                }
            }
            1 -> {
                // The dialog parameters travel in the fragment arguments under dialogInfo. The
                // list fragment is set as listener, so the chosen sort reaches it.
                val dialogParams = OneButtonDialogParams(
                    R.string.menu_item_click_listener,
                    null,
                    R.string.multi_callback_handler_neutral_res_id,
                    R.style.SwitchingCallbackTwoButtonDialogParams
                )

                val d = AssetSortDialogFragment()
                val args = Bundle()
                args.putParcelable("dialogInfo", dialogParams)
                d.arguments = args
                d.setListener(fragment)
                d.show(fragment.childFragmentManager, "showSortingDialog")
            }
            else -> {
                // This branch only needs the host to implement PermissionsActivity, and the
                // fragment itself receives the permission result.
                val permissionReceiver = fragment.requireActivity() as AndroidPermissions.PermissionsActivity

                if (permissionReceiver.hasCameraPermission()) {
                    val bundle = ScanToViewArgs(fragment.assetViewModel.locationId)
                    AssetScanToViewActivity.DEFAULT_RESULT
                    val intent = Intent(fragment.requireContext(), AssetScanToViewActivity::class.java)
                    intent.putExtra("bundleArgs", bundle)
                    // Scan-to-view is started with startActivity, not the result launcher, so no
                    // reply comes back to the list.
                    fragment.startActivity(intent)
                } else {
                    permissionReceiver.requestCameraPermission(fragment)
                }
            }
        }
        return true
    }
}
