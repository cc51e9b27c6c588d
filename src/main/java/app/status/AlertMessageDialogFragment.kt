/*
 * Builds a one-button alert dialog. With no fragment arguments it shows a fixed not-connected
 * error; otherwise the title, message and button label come from the argument bundle.
 */
package app.status

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.obmevia.sightplanmobile.R

class AlertMessageDialogFragment : DialogFragment() {

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val args = arguments
		if (args == null) {
			return AlertDialog.Builder(
				ContextThemeWrapper(requireContext(), R.style.AppTheme)
			)
				.setTitle(R.string.error_not_connected_to_server_title)
				.setMessage(R.string.error_alert_messages_api_failed_message)
				.setPositiveButton("OK", null)
				.create()
		} else {
			// Missing keys give empty strings. The positive button has no listener, so tapping it
			// just dismisses the dialog.
			return AlertDialog.Builder(
				ContextThemeWrapper(requireContext(), R.style.AppTheme)
			)
				.setTitle(args.getString("title", ""))
				.setMessage(args.getString("message", ""))
				.setPositiveButton(
					args.getString("positiveButtonText", ""),
					null
				)
				.create()
		}
	}

}
