/*
 * Forwards a dialog button click to the fragment's positive or negative handler.
 */
package app.status

import android.content.DialogInterface

import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

class TwoButtonClickListener (private val fragment: TwoButtonBaseDialogFragment, private val buttonIndex: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Picked by the index fixed at construction, not by which: 0 is positive and every other
        // value negative.
        when (buttonIndex) {
            0 -> fragment.onPositiveClicked(dialog!!, which)
            else -> fragment.onNegativeClicked(dialog!!, which)
        }
    }
}
