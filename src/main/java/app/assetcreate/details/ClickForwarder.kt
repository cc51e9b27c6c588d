/*
 * Forwards a click to one of the owner fragment's views, chosen by mode: 0 the note input, 1 the
 * name input, any other value the attachment picker icon.
 */
package app.assetcreate.details

import android.view.View

class ClickForwarder(
    private val owner: MelteLixFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> owner.binding!!.noteInput.performClick()
            1 -> owner.binding!!.nameInput.performClick()
            else -> owner.binding!!.attachmentPicker.iconView.performClick()
        }
    }
}
