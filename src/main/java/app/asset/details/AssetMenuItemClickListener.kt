/*
 * Runs one asset action from a menu of the asset tabs screen, and the type given at construction
 * decides which action. Type 2 replaces, 1 removes, 0 duplicates, and any other value edits. Every
 * branch first checks state.networkConnected and only shows the owner's info snackbar when
 * offline. Actions read their ids from owner and either start an activity or show a dialog in
 * owner's childFragmentManager. Those dialogs carry the asset id under "ASSET_ID" and report back
 * to whatever listener is set on them when they attach.
 */
package app.asset.details

import android.os.Bundle
import android.view.MenuItem
import app.assetcreate.details.AssetDetailContainerViewState
import app.files2.ObmeViaUtils.createAssetDuplicateIntent
import app.files2.ObmeViaUtils.createReplaceAssetIntent
import app.status.TwoButtonDialogParams
import com.obmevia.sightplanlib.model.asset.SPFullAsset
import com.obmevia.sightplanlib.model.asset.SPSlimAsset
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.fragments.AssetTabsFragment
import com.obmevia.sightplanmobile.sharedui.DuplicateWithChildrenDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams

/**
 * The clicked MenuItem is never read, so one instance always performs the same action whatever
 * item it is attached to.
 */
internal class AssetMenuItemClickListener
    (
    private val state: AssetDetailContainerViewState,
    private val owner: AssetTabsFragment,
    private val type: Int
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (this.type) {
            REPLACE_ASSET -> {
                if (state.networkConnected) {
                    // Request code 1 is how the owner tells this result apart in its
                    // activity-result callback.
                    owner.startActivityForResult(
                        createReplaceAssetIntent(
                            owner.requireContext(),
                            owner.assetDocId,
                            owner.locationId,
                            owner.showChildren
                        ), 1
                    )
                } else {
                    owner.showInfoSnackbar()
                }
            }
            REMOVE_ASSET -> {
                if (state.networkConnected) {
                    val twoButton = TwoButtonDialogParams(
                        R.string.common_remove_asset,
                        R.string.asset_remove_dialog_body_message,
                        R.string.common_remove_asset,
                        R.string.common_cancel,
                        R.style.ObmeViaAlertDialog_Destructive
                    )
                    val assetId = owner.assetDocId
                    // RemoveAssetConfirmDialog reads "ASSET_ID" back when its positive button is
                    // pressed. Showing it in the owner's childFragmentManager lets an attach
                    // listener on that manager, such as ChildFragmentAttachListener with type 0,
                    // set owner as its listener.
                    val dialog = RemoveAssetConfirmDialog()
                    dialog.arguments = Bundle().apply {
                        putParcelable("dialogInfo", twoButton)
                        putString("ASSET_ID", assetId)
                    }
                    dialog.show(owner.childFragmentManager, "removeAsset")
                } else {
                    owner.showInfoSnackbar()
                }
            }
            DUPLICATE_ASSET -> {
                if (state.networkConnected) {
                    val asset = owner.viewModel.currentAsset
                    // A slim asset answers through isParent(), while a full asset counts as a
                    // parent when childAssetIds is non-null and non-empty. For example, a full
                    // asset with an empty list goes straight to the duplicate screen. Any other
                    // asset class throws IllegalStateException from inside the click.
                    val hasChildren = if (asset is SPSlimAsset) {
                        asset.isParent()
                    } else if (asset is SPFullAsset) {
                        !asset.childAssetIds.isNullOrEmpty()
                    } else {
                        throw IllegalStateException("Trying to return if asset has child in an SPAsset subclass that doesn't exist")
                    }
                    if (hasChildren) {
                        val oneButton = OneButtonDialogParams(
                            R.string.asset_out_of_service,
                            null,
                            R.string.common_cancel,
                            R.style.ObmeViaAlertDialog
                        )
                        val assetId = owner.assetDocId
                        // With children, a dialog is shown first instead of starting the duplicate
                        // activity directly. It is set up like the remove dialog: same arguments
                        // key, same child manager.
                        val dialog = DuplicateWithChildrenDialogFragment()
                        dialog.arguments = Bundle().apply {
                            putParcelable("dialogInfo", oneButton)
                            putString("ASSET_ID", assetId)
                        }
                        dialog.show(owner.childFragmentManager, "duplicateAsset")
                    } else {
                        owner.startActivity(
                            createAssetDuplicateIntent(
                                owner.requireContext(),
                                owner.assetDocId, false
                            )
                        )
                    }
                } else {
                    owner.showInfoSnackbar()
                }
            }

            else -> {
                if (state.networkConnected) {
                    // The editor is started through the owner's activity-result launcher and also
                    // passes isFromTaskClosure from the owner's bundle args.
                    owner.assetEditLauncher.launch(
                        com.facebook.imageutils.UiHelpers.editAssetIntent(
                            owner.requireContext(),
                            owner.locationId, owner.assetDocId, owner.getBundleArgs().isFromTaskClosure
                        )
                    )
                } else {
                    owner.showInfoSnackbar()
                }
            }
        }
        // The click is reported as handled even when offline and nothing but the snackbar
        // happened.
        return true
    }

    companion object {
        /**
         * Only 0, 1 and 2 are named. Any other value, for example 3, falls through to the edit
         * action.
         */
        const val REPLACE_ASSET: Int = 2
        const val REMOVE_ASSET: Int = 1
        const val DUPLICATE_ASSET: Int = 0
    }
}
