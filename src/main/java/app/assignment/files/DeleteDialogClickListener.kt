/*
 * Passes the confirmed item id to the dialog's deleteListener: mode 0 as a local delete and any
 * other mode as a remote one. The button index is ignored, and a null listener makes the click do
 * nothing.
 */
package app.assignment.files

import android.content.DialogInterface

class DeleteDialogClickListener(
    private val fragment: DeleteConfirmationDialogFragment,
    private val bundleArgs: BundleArgs,
    private val mode: Int
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                fragment.deleteListener?.onLocalFileDeleteConfirmed(bundleArgs.fileListItemId)
            }
            else -> {
                fragment.deleteListener?.onRemoteFileDeleteConfirmed(bundleArgs.fileListItemId)
            }
        }
    }
}
