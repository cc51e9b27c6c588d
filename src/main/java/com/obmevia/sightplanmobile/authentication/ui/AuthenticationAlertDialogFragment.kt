/*
 * Shows an authentication alert whose title, message, button labels and optional URL arrive as a
 * Parcelable BundleArgs in the fragment arguments. newInstance stores the args, and onCreateDialog
 * reads them back and builds an AlertDialog. The parent fragment, taken as the Listener in
 * onAttach, hears about the URL button and about dismissal, and it is held only between onAttach
 * and onDetach.
 */
package com.obmevia.sightplanmobile.authentication.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import kotlinx.parcelize.Parcelize

class AuthenticationAlertDialogFragment : DialogFragment() {

	@Parcelize
	data class BundleArgs(
		val title: String?,
		val message: String?,
		val positiveButtonText: String?,
		val negativeButtonText: String?,
		val urlDestination: String?
	) : Parcelable

	interface Listener {
		fun onDialogDismissed()

		fun onUrlButtonClicked(url: String)
	}

	private var listener: Listener? = null

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Only the parent fragment is checked, so showing this dialog without a parent that
		// implements Listener throws at attach time.
		listener = parentFragment as? Listener
			?: throw IllegalStateException("Parent of AuthenticationAlertDialogFragment must implement this Listener!")
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Throws if the arguments lack BundleArgs, so instances must come from newInstance.
		val bundleArgs = requireArguments().getParcelable<BundleArgs>(BUNDLE_ARGS)!!
		val dialog = AlertDialog.Builder(requireContext())
			.setTitle(bundleArgs.title)
			.setMessage(bundleArgs.message)
			.setPositiveButton(bundleArgs.positiveButtonText, onPositiveButtonClick(bundleArgs))
			.setNegativeButton(bundleArgs.negativeButtonText, null)
			.create()

		return dialog
	}

	private fun onPositiveButtonClick(
		args: BundleArgs
	): DialogInterface.OnClickListener? {
		val url = args.urlDestination
		// With no URL, or an empty one, the positive button gets no listener and simply closes the
		// dialog.
		return if (url.isNullOrEmpty()) {
			null
		} else {
			DialogInterface.OnClickListener { _, _ ->
				listener?.onUrlButtonClicked(url)
			}
		}
	}

	override fun onDetach() {
		super.onDetach()
		listener = null
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		// Runs on every dismissal, including after either button is pressed.
		listener?.onDialogDismissed()
	}

	companion object {
		/**
		 * The positive button of a dialog with a link: opens the url through the listener.
		 */
		@JvmStatic
		fun onAlertButtonClick(fragment: AuthenticationAlertDialogFragment, url: String, dialog: DialogInterface, which: Int) {
			fragment.listener?.onUrlButtonClicked(url)
		}


		private const val BUNDLE_ARGS = "bundleArgs"

		fun newInstance(bundleArgs: BundleArgs): AuthenticationAlertDialogFragment {
			return AuthenticationAlertDialogFragment().apply {
				arguments = bundleOf(BUNDLE_ARGS to bundleArgs)
			}
		}
	}
}
