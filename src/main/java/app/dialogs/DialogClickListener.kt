package app.dialogs

import android.content.DialogInterface

/**
 * Only dismisses the dialog. (Identifier 0, the schedule confirmation dialog's error-dismiss
 * hand-off, is built by nothing: that dialog handles its own buttons. Left out.)
 */
class DialogClickListener(private val identifier: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(identifier) {
            else -> dialog.dismiss()
        }
    }
}
