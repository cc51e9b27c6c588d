/*
 * Shows the asset "more" menu as a one-button dialog whose rows are the menu actions the current
 * user may use. getPermittedActions reads the parent asset id and location id from the arguments,
 * looks up the session user's permissions for that location and removes the actions those
 * permissions do not allow. createDialogBuilder labels the remaining actions through a dark-themed
 * context and sets a DialogClickListener to handle row taps. Hosts implement
 * AssetMoreDialogInterface to receive the chosen action and an id.
 */
package com.obmevia.sightplanmobile.assets.fragments

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import app.di2.AppSession
import app.status.ResourceParcelable
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment

class AssetMoreDialogFragment: OneButtonBaseDialogFragment() {

    interface AssetMoreDialogInterface : OneButtonDialogListener {
        fun onMoreActionSelected(action: app.asset.details.AssetMenuAction, id: String)
    }

    /**
     * Holds all five actions in row order, and getPermittedActions removes entries from this same
     * per-instance list, so later calls never bring back an action that was removed.
     */
    val availableActions = ArrayList<app.asset.details.AssetMenuAction>().apply {
        add(app.asset.details.AssetMenuAction.EDIT_ASSET)
        add(app.asset.details.AssetMenuAction.DUPLICATE)
        add(app.asset.details.AssetMenuAction.REPLACE)
        add(app.asset.details.AssetMenuAction.ADD_SUB)
        add(app.asset.details.AssetMenuAction.REMOVE)
    }

    fun getPermittedActions() : Array<app.asset.details.AssetMenuAction> {
        val parentAssetId = arguments?.getString("PARENT_ID")
        val locationId = arguments?.getString("LOCATION_ID")
        // Both `!!` throw if there is no session user or no permissions for the location, and a
        // missing LOCATION_ID passes null to the lookup.
        val permissions = AppSession.getInstance().user!!.getCurrentPermissions(locationId)!!

        // filter out based on permission.
        if (!permissions.modifyAssets) {
            availableActions.remove(app.asset.details.AssetMenuAction.EDIT_ASSET)
            availableActions.remove(app.asset.details.AssetMenuAction.REPLACE)
            availableActions.remove(app.asset.details.AssetMenuAction.REMOVE)
        }
        // For example, a sub-asset (PARENT_ID set) viewed by a user with both create and modify
        // rights keeps only EDIT_ASSET, REPLACE and REMOVE.
        if (!permissions.createAssets
            || parentAssetId != null) {
            availableActions.remove(app.asset.details.AssetMenuAction.DUPLICATE)
            availableActions.remove(app.asset.details.AssetMenuAction.ADD_SUB)
        }

        // drop the actions into an array.
        return availableActions.map { it }.toTypedArray()
    }

    override fun createDialogBuilder(resource: ResourceParcelable?): AlertDialog.Builder {
        val builder = super.createDialogBuilder(resource)
        // Action labels are resolved against the DarkDialog_Alert theme rather than the fragment's
        // own context theme.
        val themedContext = ContextThemeWrapper(requireContext(), R.style.DarkDialog_Alert)
        // The row at index i is the action at index i of the permitted array, built here in the
        // same order.
        builder.setItems(getPermittedActions().map {
            it.toString(themedContext)
        }.toTypedArray(),
            app.attachment.video.DialogClickListener(
                this,
                8
            ))
        return builder
    }

}
