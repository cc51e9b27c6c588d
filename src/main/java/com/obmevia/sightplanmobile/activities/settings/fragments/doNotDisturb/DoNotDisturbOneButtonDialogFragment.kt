/*
 * Extends the shared one-button dialog so that its alert also lists snooze choices read from a
 * string array resource. Taps on those choices go to a click listener that is given this fragment
 * and the code 19.
 */
package com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb

import androidx.appcompat.app.AlertDialog
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonBaseDialogFragment
import app.attachment.video.DialogClickListener
import app.status.ResourceParcelable

class DoNotDisturbOneButtonDialogFragment : OneButtonBaseDialogFragment() {
    /**
     * Listener notified when the user picks one of the snooze options.
     */
    interface DoNotDisturbDialogInterface : OneButtonBaseDialogFragment.OneButtonDialogListener {
        /**
         * Receives the picked choice's position in that array and its text.
         */
        fun onSnoozeOptionSelected(snoozeOptionIndex: Int, stringSnoozeOption: String)
    }

    override fun createDialogBuilder(title: ResourceParcelable?): AlertDialog.Builder {
        return super.createDialogBuilder(title).apply {
            val options = resources.getStringArray(R.array.snoozes_options)
            setItems(options, DialogClickListener(this@DoNotDisturbOneButtonDialogFragment, 19))
        }
    }
}
