/*
 * Wraps one SiteChooserActivity action as a no-argument function, so it can be passed wherever a
 * () -> Unit callback is expected. actionIndex picks the action each time the function is invoked.
 */
package site.chooser

import android.os.Bundle
import app.status.TwoButtonDialogParams
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams
import com.obmevia.sightplanmobile.sites.SiteChooserActivity

class SiteChooserAction(private val activity: SiteChooserActivity, private val actionIndex: Int) :

    () -> Unit {
    /**
     * Index 0 goes back through the dispatcher, 1 finishes the activity and 2 shows the discard
     * confirmation. Every other value, negatives included, opens the sort help dialog.
     */
    override operator fun invoke() = when (actionIndex) {
        0 -> activity.onBackPressedDispatcher.onBackPressed()
        1 -> activity.finish()
        2 -> {
            TwoButtonBaseDialogFragment.newInstance(
                TwoButtonDialogParams(
                    R.string.discard_alert_message,
                    R.string.discard_alert_title,
                    R.string.button_yes,
                    R.string.okay,
                    R.style.DialogAlertStyle
                )
            )
                .show(activity.supportFragmentManager, "showDiscardDialogOnSites")
        }
        else -> {
            val o_btn_params = OneButtonDialogParams(
                R.string.sort_help_aler_message, null,
                R.string.okay, R.style.OneButtonDialogAlertStyle
            )
            val dialogFragment =
                SortDialogFragment()
            // The sort dialog receives its one-button parameters as a Parcelable under the key
            // dialogInfo.
            val args = Bundle()
            args.putParcelable("dialogInfo", o_btn_params)
            dialogFragment.arguments = args
            dialogFragment.show(activity.supportFragmentManager, "showSortingDialog")
        }
    }
}
