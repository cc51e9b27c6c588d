/*
 * Builds the upload-failure alert with a fixed title and an OK button that only dismisses it; the
 * body comes from the "errorMessage" argument or a generic try-again string.
 */
package app.assignment.files

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.obmevia.sightplanmobile.R

class ErrorDialogFragment : DialogFragment() {

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Any arguments bundle takes this branch, because getString with a default returns that
		// default instead of null; a bundle without the key therefore shows an empty message.
		return if (arguments != null && arguments?.getString("errorMessage", "") != null) {
			AlertDialog.Builder(
				ContextThemeWrapper(requireContext(), R.style.AppCompatAlertDialogStyle)
			)
				.setTitle(R.string.com_obmevia_cannot_upload)
				.setMessage(requireArguments().getString("errorMessage", ""))
				.setPositiveButton(R.string.com_obmevia_dialog_option_ok, null)
				.create()
		} else {
			// Reached only when the fragment was created without arguments.
			AlertDialog.Builder(
				ContextThemeWrapper(requireContext(), R.style.AppCompatAlertDialogStyle)
			)
				.setTitle(R.string.com_obmevia_cannot_upload)
				.setMessage(R.string.com_obmevia_try_again)
				.setPositiveButton(R.string.com_obmevia_dialog_option_ok, null)
				.create()
		}
	}
}
