/*
 * Only when the permission is granted, passes the constructor's granted flag to the delegate's
 * setBusy; a denial does nothing.
 */
package app.assetcreate.details

import com.obmevia.sightplanlib.util.AndroidPermissions.PermissionsReceiver
import com.obmevia.sightplanmobile.assets.AssetCreateEditNavDelegate

class AssetNavPermissionReceiver(
    private val navDelegate: AssetCreateEditNavDelegate,
    private val granted: Boolean
) : PermissionsReceiver {

    override fun onPermissionResult(permission: String?, isGranted: Boolean) {
        if (isGranted) navDelegate.setBusy(granted)
    }
}
