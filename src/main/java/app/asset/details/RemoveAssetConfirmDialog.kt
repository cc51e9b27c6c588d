/*
 * Confirmation dialog that forwards its "ASSET_ID" argument to the base clickListener on the
 * positive button.
 */
package app.asset.details

import android.content.DialogInterface
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

open class RemoveAssetConfirmDialog : TwoButtonBaseDialogFragment() {
    final override fun onPositiveClicked(dialogInterface: DialogInterface, i: Int) {
        // Throws if "ASSET_ID" is missing.
        clickListener?.onPositiveClicked(dialogInterface, i, arguments?.getString("ASSET_ID")!!)
    }
}
