/*
 * Shows a confirmation dialog naming the user whose password is about to be reset, and reports a
 * positive-button tap to the hosting parent fragment. Callers build it through newInstance, which
 * stores the parcelable arguments. onAttach resolves the listener before onCreateDialog reads the
 * arguments back and wires the buttons. The negative button has no handler, so it only dismisses
 * the dialog.
 */
package com.obmevia.sightplanmobile.authentication.ui

import android.content.DialogInterface
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.obmevia.sightplanmobile.R
import kotlinx.parcelize.Parcelize

class PasswordResetConfirmationDialogFragment : DialogFragment() {
    companion object {
        @JvmStatic
        fun onPositiveButtonClicked(fragment: PasswordResetConfirmationDialogFragment, dialog: DialogInterface, which: Int) {
            fragment.listener?.onPasswordResetConfirmed()
        }

        private const val BUNDLE_ARGS = "bundleArgs"

        /**
         * Arguments go into the fragment's arguments bundle, not a constructor, so the system can
         * recreate the fragment with them.
         */
        fun newInstance(bundle: BundleArgs): PasswordResetConfirmationDialogFragment {
            return PasswordResetConfirmationDialogFragment().apply {
                arguments = bundleOf(BUNDLE_ARGS to bundle)
            }
        }
    }

    @Parcelize
    data class BundleArgs(val username: String) : Parcelable

    interface Listener {
        fun onPasswordResetConfirmed()
    }

    private var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching with no parent fragment, or one that does not implement Listener, throws, so
        // the dialog cannot be shown straight from an activity.
        listener = parentFragment as? Listener
            ?: error("Parent of PasswordResetConfirmationDialogFragment must implement this Listener!")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        // API 33 added the typed getParcelable overload, while older versions use the untyped call
        // plus a safe cast. A null from either branch throws.
        val bundleArgs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(BUNDLE_ARGS, BundleArgs::class.java)
        } else {
            requireArguments().getParcelable<Parcelable>(BUNDLE_ARGS) as? BundleArgs
        } ?: error("Bundle args required!")

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.password_reset_dialog_title)
            .setMessage(getString(R.string.password_reset_dialog_message, bundleArgs.username))
            .setPositiveButton(R.string.password_reset_success_dialog_button_positive) { _, _ ->
                listener?.onPasswordResetConfirmed()
            }
            .setNegativeButton(R.string.password_reset_success_dialog_button_negative, null).create()
    }
}
