/*
 * Any mode value (0, 1 or another) makes a click tell the fragment's edit-complete listener, if
 * one is set, that the edit was cancelled, passing that fragment.
 */
package completion.note

import android.content.DialogInterface

/**
 * Dialog button listener that reports the text edit as cancelled.
 */

class DialogClickListener(
    private val fragment: NoteCompletionFragment,
    private val mode: Int
) : DialogInterface.OnClickListener {
    /**
     * The dialog and button arguments are ignored; only mode picks a branch.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                fragment.taskEditCompleteListener?.taskEditCancelled(fragment)
            }
            1 -> {
                fragment.taskEditCompleteListener?.taskEditCancelled(fragment)
            }
            else -> {
                fragment.taskEditCompleteListener?.taskEditCancelled(fragment)
            }
        }
    }
}
