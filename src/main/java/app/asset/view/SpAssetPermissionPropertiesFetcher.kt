/*
 * Answers whether an asset's status may be changed. Both checks need the state to equal "active"
 * and the user's permissions at the location to allow modifying assets. The instance method reads
 * the injected session; the companion method reads the global AppSession.
 */
package app.asset.view

import app.di2.AppSession
import com.obmevia.sightplanlib.model.asset.SPAssetStatusTagTransformer
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession

class SpAssetPermissionPropertiesFetcher(
    val activeUserSession: ActiveUserSession,
    val assetStatusTagTransformer: SPAssetStatusTagTransformer
) {

    companion object {
        fun canChangeAssetStatus(
            assetStatusTag: String,
            selectionTemplateId: String?,
            locationId: String
        ): Boolean {
            val isActive = assetStatusTag == "active"
            // The companion check also requires the passed id to be null or empty.
            val noTemplateId = selectionTemplateId.isNullOrEmpty()
            val user = AppSession.getInstance().user
            // Throws instead of returning false when there is no user or no permissions for the
            // location.
            val canModifyAssets = user?.getCurrentPermissions(locationId)!!.modifyAssets
            return canModifyAssets && isActive && noTemplateId
        }

    }

    fun hasAssetStatusPermission(assetStatusTag: String, locationId: String): Boolean {
        val isActive = assetStatusTag == "active"
        val user = activeUserSession.currentUser

        val permissions = user?.getCurrentPermissions(locationId)
        // A missing user or permission set yields false.
        return (permissions?.modifyAssets == true) && isActive
    }
}
