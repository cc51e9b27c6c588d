/*
 * Clears a fragment's stored dialog reference or finishes the package-editing activity when a
 * dialog is dismissed, with listenerMode choosing which, so ownerContext must be of the matching
 * type.
 */
package app.dispatch

import android.content.DialogInterface
import app.assets.filter2.FilterStackFragment
import com.obmevia.sightplanmobile.packages.edit_package.EditPackageActivity

class DismissHandler(
    val ownerContext: Any?,
    val listenerMode: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        // Every mode other than 0 and 1 finishes the activity.
        when (listenerMode) {
            0 -> {
                val fragment = ownerContext as BaseFilterFragment<*, *>
                fragment.cancelDialogRef = null
            }

            1 -> {
                val fragment = ownerContext as FilterStackFragment<*, *>
                fragment.dialogRef = null
            }

            else -> {
                (ownerContext as EditPackageActivity).finish()
            }
        }
    }
}
