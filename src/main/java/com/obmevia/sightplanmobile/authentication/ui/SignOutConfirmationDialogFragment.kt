/*
 * Shows a yes/no alert asking the user to confirm signing out, and passes a yes answer to
 * whichever owner implements Listener. The owner is found once in onAttach, and the parent
 * fragment is preferred over the hosting context.
 */
package com.obmevia.sightplanmobile.authentication.ui

import android.content.DialogInterface
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.obmevia.sightplanmobile.R

class SignOutConfirmationDialogFragment : DialogFragment() {

  interface Listener {
    fun onSignOutConfirmed()
  }

  private var listener: Listener? = null

  /**
   * This throws if neither the parent fragment nor the context implements Listener, so a missing
   * owner fails at attach time.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    listener = when {
      parentFragment is Listener -> parentFragment as Listener
      context is Listener -> context
      else -> {
        throw IllegalStateException(
            "Parent fragment or context of this dialog fragment must implement Listener!"
        )
      }
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return AlertDialog.Builder(requireContext())
        .setTitle(R.string.auth_title_sign_out_dialog)
        .setMessage(R.string.auth_message_sign_out_dialog)
        .setPositiveButton(R.string.text_yes) { _, _ -> listener?.onSignOutConfirmed() }
        .setNegativeButton(R.string.text_no, null)
        .create()
  }

  companion object {
    /**
     * This gives the same confirmation as the positive button, through the listener resolved in
     * onAttach; dialog and which are not read.
     */
    @JvmStatic
    fun handleSignOutClick(fragment: SignOutConfirmationDialogFragment, dialog: DialogInterface, which: Int) {
      fragment.listener?.onSignOutConfirmed()
    }

    fun newInstance(): SignOutConfirmationDialogFragment {
      return SignOutConfirmationDialogFragment()
    }
  }
}
