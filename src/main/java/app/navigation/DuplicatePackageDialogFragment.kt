/*
 * Dialog that, on the positive button, passes its packageId argument to clickListener if one is
 * set. requireArguments throws when no arguments were given.
 */
package app.navigation

import android.content.DialogInterface
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

class DuplicatePackageDialogFragment : TwoButtonBaseDialogFragment() {

    override fun onPositiveClicked(dialogInterface: DialogInterface, i: Int) {
        clickListener?.onPositiveClicked(dialogInterface, i, requireArguments().getString("packageId"))
    }
}
