/*
 * One listener class serves several buttons of the replacement fragment, each chosen by kind.
 * There is back, the two on-site and off-site source choices, and the two taken-off-site choices.
 * The last one is continue, which checks camera permission before opening the detail screen. The
 * toggles only write a fragment flag and ask the fragment to redraw.
 */
package app.assets.viewmodel

import android.view.View
import androidx.navigation.fragment.findNavController
import app.assetcreate.details.AssetNavRetryReceiver
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsActivity
import com.obmevia.sightplanmobile.assets.AssetCreateEditNavDelegate
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetActivity
import com.obmevia.sightplanmobile.assets.replacement.ReplaceAssetFragment

// kind selects which of the fragment's click actions this listener performs.
class ReplaceAssetClickListener2(
    val fragment: ReplaceAssetFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // popBackStack returns false when the nav graph has nothing to pop, and then the
                // activity's own back handling runs instead.
                if (!fragment.findNavController().popBackStack()) {
                    fragment.requireActivity().onBackPressed()
                }
            }
            // Kinds 1 and 2 write opposite values to isOnSite; the redraw runs after the write, so
            // the selection it shows matches the new value.
            1 -> {
                fragment.isOnSite = true
                fragment.updateSourceSelection()
            }
            2 -> {
                fragment.isOnSite = false
                fragment.updateSourceSelection()
            }
            3 -> {
                // Same pattern for the status choice: set the flag first, then refresh.
                fragment.isTakenOffSite = true
                fragment.updateTakenOffSelection()
            }
            4 -> {
                fragment.isTakenOffSite = false
                fragment.updateTakenOffSelection()
            }
            else -> {
                (fragment.requireActivity() as ReplaceAssetActivity)
                    .showContentView()
                // The host activity must be a ReplaceAssetActivity, an AssetCreateEditNavDelegate
                // and a PermissionsActivity at once, or one of these casts throws.
                val navWrapper = fragment.requireActivity() as AssetCreateEditNavDelegate
                if ((fragment.requireActivity() as PermissionsActivity).hasCameraPermission()) {
                    // With permission already granted the listener navigates at once; otherwise
                    // the delegate is wrapped in the receiver passed to the permission request.
                    navWrapper.navigateToDetail()
                } else {
                    // Ask for camera access before navigating.
                    (fragment.requireActivity() as PermissionsActivity)
                        .requestCameraPermission(AssetNavRetryReceiver(navWrapper, 1))
                }
            }
        }
    }
}
