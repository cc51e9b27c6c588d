/*
 * Confirmation dialog for removing a file list item. When BundleArgs are stored under "bundleArgs"
 * it asks for confirmation; otherwise it only reports that the file can't be deleted.
 */
package app.assignment.files

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment

import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.details.file.ui.DeleteConfirmationListener

class DeleteConfirmationDialogFragment : DialogFragment() {

    /**
     * If this is null when the user confirms, the click only dismisses the dialog.
     */
    var deleteListener: DeleteConfirmationListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The return inside let leaves onCreateDialog directly, so the fallback after ?: runs only
        // when arguments or the parcelable is null.
        arguments?.getParcelable<BundleArgs>("bundleArgs")?.let { args ->
            return AlertDialog.Builder(
                ContextThemeWrapper(requireContext(), R.style.Theme_ObmeViaMobile_Default_Theme)
            )
                .setTitle(R.string.delete_file_dialog_title)
                .setMessage(R.string.delete_file_dialog_msg)
                .setPositiveButton(
                    R.string.delete_button_text,
                    when (args.type) {
                        FileAction.DELETE -> {
                            DeleteDialogClickListener(this, args, 0)
                        }
                        FileAction.CANCEL -> {
                            DeleteDialogClickListener(this, args, 1)
                        }
                    }
                )
                .setNegativeButton(R.string.no_button_text, null)
                .create()
        } ?: return AlertDialog.Builder(
            ContextThemeWrapper(requireContext(), R.style.Theme_ObmeViaMobile_Default_Theme)
        )
            .setTitle(R.string.unable_to_delete_title)
            .setMessage(R.string.unable_to_delete_message)
            .setPositiveButton(getString(R.string.ok), null)
            .create()
    }
}
