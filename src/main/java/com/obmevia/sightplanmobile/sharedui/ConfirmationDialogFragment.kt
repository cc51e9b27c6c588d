/*
 * Builds an alert in the Flare theme, either from fixed string resources or from string arguments.
 * On the argument path, a tap on the positive button sends listener a separate tap title and
 * message taken from the same arguments.
 */
package com.obmevia.sightplanmobile.sharedui

import com.obmevia.sightplanmobile.R
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment

/**
 *  Alert dialog built from its arguments; without arguments a default alert is shown.
 */
class ConfirmationDialogFragment : DialogFragment() {

    interface Listener {
        fun onConfirmed(title: String, message: String)
    }

    var listener: Listener? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val bundle = arguments

        return if (bundle == null) {
            // The default alert has only an OK button with no handler, so listener is never called
            // on this path.
            AlertDialog.Builder(ContextThemeWrapper(this.requireContext(), R.style.AppTheme_Flare))
                .setTitle(R.string.dialog_alert)
                .setMessage(R.string.dialog_message)
                .setPositiveButton("OK", null)
                .create()
        }
        else {

            // A missing title or button text falls back to an empty string, but message has no
            // fallback and may be null.
            AlertDialog.Builder(ContextThemeWrapper(this.requireContext(), R.style.AppTheme_Flare))
                .setTitle(bundle.getString("title", ""))
                .setMessage(bundle.getString("message"))
                .setPositiveButton(bundle.getString("positiveButtonText", "")) { _, _ ->
                    val target = listener

                    if (target != null) {
                        // onTapTitle and onTapMessage are separate from the title and message
                        // shown on screen, and each defaults to an empty string.
                        val title = bundle.getString("onTapTitle", "")
                        val message = bundle.getString("onTapMessage", "")

                        target.onConfirmed(title, message)
                    }
                }
                .setNegativeButton(bundle.getString("negativeButtonText", ""), null)
                .create()
        }
    }

}
