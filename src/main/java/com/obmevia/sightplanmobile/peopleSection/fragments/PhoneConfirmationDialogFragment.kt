/*
 * Asks the user to confirm a phone call to a number passed in through the fragment arguments.
 * newInstance stores the number under PHONE_NUMBER_KEY, and onCreateDialog reads it back. A
 * missing or empty number gives an error dialog with only OK. Otherwise the number is the message,
 * and OK forwards it to confirmationListener. The caller has to set that listener with setListener
 * before OK can be tapped.
 */
package com.obmevia.sightplanmobile.peopleSection.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.obmevia.sightplanmobile.R
import timber.log.Timber

/** Confirms if the user wants to make a phone call
 *
 */
class PhoneConfirmationDialogFragment : DialogFragment() {

    private fun getPhoneNumber(bundle: Bundle): String? =
        bundle.getString(PHONE_NUMBER_KEY)

    private fun setPhoneNumber(bundle: Bundle, value: String) =
        bundle.putString(PHONE_NUMBER_KEY, value)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Arguments are null only if the fragment was not made through newInstance.
        val phoneNumber = if (arguments != null) {
            getPhoneNumber(arguments!!)
        } else {
            null
        }

        // Both a missing and an empty number lead here. Because the error dialog is returned
        // instead, the confirm path never sees a blank number.
        if (phoneNumber.isNullOrEmpty()) {
            Timber.e("Phone Number argument is null. Showing Error Dialog")
            return errorDialog()
        }

            val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.ObmeViaTheme_MaterialAlertDialog)

        // The message is the raw number itself. OK hands that same string to the listener, and the
        // negative button just closes the dialog.
        return AlertDialog.Builder(contextThemeWrapper)
                .setMessage(phoneNumber)
                .setPositiveButton(R.string.dialog_ok) { dialog, which ->
                    onConfirmButtonClick(this, phoneNumber, dialog, which)
                }
                .setNegativeButton(R.string.dialog_phone_confirmation_cancel, null)
                .create()

    }

    private fun errorDialog(): Dialog {
        val contextThemeWrapper = ContextThemeWrapper(requireContext(), R.style.ObmeViaTheme_MaterialAlertDialog)

        return AlertDialog.Builder(contextThemeWrapper)
                .setTitle(R.string.dialog_title_error)
                .setMessage(R.string.dialog_phone_confirmation_error_message)
                .setPositiveButton(R.string.dialog_ok, null)
                .create()
    }

    /**
     * This is a plain field, not stored in arguments, so a fragment recreated from saved state
     * starts without it. Tapping OK while it is unset throws UninitializedPropertyAccessException.
     */
    lateinit var confirmationListener: PhoneConfirmationDialogListener

    fun setListener(listener: PhoneConfirmationDialogListener) {
        this.confirmationListener = listener
    }

    interface PhoneConfirmationDialogListener {
        /** Intent to launch a phone call */
        fun launchPhoneIntent(phoneNumber: String)
    }

    companion object {
        /** The OK button: hands the number to the listener, which starts the call. */
        @JvmStatic
        fun onConfirmButtonClick(fragment: PhoneConfirmationDialogFragment, phoneNumber: String, dialog: DialogInterface?, which: Int) {
            fragment.confirmationListener.launchPhoneIntent(phoneNumber)
        }


        /** Creates the dialog for confirming a call.
         * @param phoneNumberArg is the phone number to confirm
         */
        fun newInstance(phoneNumberArg: String): PhoneConfirmationDialogFragment {

            val fragment = PhoneConfirmationDialogFragment()

            // The number goes into the arguments Bundle rather than a field, so it survives
            // fragment recreation and is read back in onCreateDialog.
            val args = Bundle()
            fragment.setPhoneNumber(args, phoneNumberArg)
            fragment.arguments = args

            return fragment
        }
    }
}
