/*
 * Handles changes to the snooze switch. When the new value already matches the view model's
 * masterChecked, it does nothing. Switching on opens a snooze options dialog, and switching off
 * calls toggleSnooze(-1, null) on the view model. It always returns true, so the preference
 * accepts the new value before any dialog choice is made.
 */
package app.donotdisturb

import android.os.Bundle
import androidx.preference.Preference
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb.DoNotDisturbFragment
import com.obmevia.sightplanmobile.activities.settings.fragments.doNotDisturb.DoNotDisturbOneButtonDialogFragment
import com.obmevia.sightplanmobile.sharedui.sharedDetails.OneButtonDialogParams

/**
 * Shows the snooze options dialog when snooze is switched on and turns snooze off otherwise.
 */
class SnoozeToggleListener(private val fragment: DoNotDisturbFragment) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, value: Any?): Boolean {
        // A value that is not a Boolean causes no action, but it is still accepted.
        if (value is Boolean) {
            if (fragment.viewModel.state.value?.masterChecked == value) {
                return true
            }

            if (value) {
                val dialogInfo = OneButtonDialogParams(R.string.dialog_confirm_button, null, R.string.dialog_snooze_options, R.style.AlertDialogTheme)
                DoNotDisturbOneButtonDialogFragment().apply {
                    val requireArguments = Bundle().apply {
                        putParcelable("dialogInfo", dialogInfo)
                    }
                    arguments = requireArguments
                    // The dialog is shown on the fragment's child fragment manager under a fixed
                    // tag, with its parameters passed as the "dialogInfo" parcelable.
                    show(fragment.childFragmentManager, "presentSnoozeOptions")
                }
            } else {
                fragment.viewModel.toggleSnooze(-1, null)
            }
        }
        return true
    }
}
