package app.dialogs

import android.content.DialogInterface
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.dialogs.ScheduleConfirmationDialog

/**
 * Identifier 0 hands the click to ScheduleConfirmationDialog.onErrorDismissed. Any other
 * identifier only dismisses the dialog.
 */
class DialogClickListener(private val identifier: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(identifier) {
            0 -> {
                ScheduleConfirmationDialog.onErrorDismissed(dialog, which)
            }
            else -> dialog.dismiss()
        }
    }
}
