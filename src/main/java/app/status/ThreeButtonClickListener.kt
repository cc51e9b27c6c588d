/*
 * Forwards a dialog button click to one of three fragment handlers.
 */
package app.status

import android.content.DialogInterface

import com.obmevia.sightplanmobile.sharedui.ThreeButtonBaseDialogFragment

class ThreeButtonClickListener (private val fragment: ThreeButtonBaseDialogFragment, private val buttonIndex: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Chosen by the index fixed at construction, not by which: 0 is positive, 1 negative, any
        // other value neutral.
        when (buttonIndex) {
            0 -> fragment.onPositiveClicked(dialog!!, which)
            1 -> fragment.onNegativeClicked(dialog!!, which)
            else -> fragment.onNeutralClicked(dialog!!, which)
        }
    }
}
