/*
 * Asks the navigation delegate to open the detail screen, but only when the permission is granted;
 * a denial leaves navigation untouched.
 */
package app.assetcreate.details

import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver
import com.obmevia.sightplanmobile.assets.AssetCreateEditNavDelegate

class AssetNavRetryReceiver(
    private val navDelegate: AssetCreateEditNavDelegate,
    private val mode: Int
) : PermissionsReceiver {

    override fun onPermissionResult(permission: String?, isGranted: Boolean) {
        if (isGranted) navDelegate.navigateToDetail()
    }
}
