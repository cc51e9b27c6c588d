/*
 * Runs a deferred action picked by mode once a permission result arrives, casting target and
 * payload to the types that action needs. Mode 0 navigates from a view or shows a denial toast,
 * mode 1 starts an activity, and any other mode navigates from a CreatePackageDetailsFragment. A
 * target or payload of the wrong type for its mode throws a ClassCastException.
 */
package app.assetcreate.details

import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController

import app.packages.nav.OpenAddPhotoDirections
import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.packages.receive_package.CreatePackageDetailsFragment

class PermissionActionReceiver(
    private val mode: Int,
    private val target: Any,
    private val payload: Any
) : PermissionsReceiver {

    // mode selects which deferred action runs once the permission result arrives
    override fun onPermissionResult(permission: String?, isGranted: Boolean) {
        when (mode) {
            0 -> if (isGranted) {
                // Navigation.findNavController searches the view's hierarchy, so the view must sit
                // inside a navigation host.
                Navigation.findNavController(target as View).navigate(payload as OpenCameraAction)
            } else {
                Toast.makeText(
                    (target as View).context,
                    R.string.photo_capture_permission_denied,
                    Toast.LENGTH_SHORT
                ).show()
            }
            // isGranted is not checked here, so the intent starts even when the permission is
            // denied.
            1 -> (target as FragmentActivity).startActivity(payload as Intent)
            // Modes 2 and above do nothing on denial, unlike mode 0, which tells the user.
            2 -> if (isGranted) {
                (target as CreatePackageDetailsFragment).findNavController().navigate(payload as ActionOnlyNavDirections)
            }
            else -> if (isGranted) {
                (target as CreatePackageDetailsFragment).findNavController().navigate(payload as OpenAddPhotoDirections)
            }
        }
    }
}
