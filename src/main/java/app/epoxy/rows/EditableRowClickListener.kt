/*
 * Handles taps on an editable row's controls in one of three ways chosen by mode. Mode 0 only
 * focuses the name field, mode 1 cancels by restoring the row's stored projectName, and any other
 * mode commits by posting a ProjectNameUpdateEvent with the field's current text. Both leaving
 * paths hide the keyboard and buttons and move focus to the header.
 */
package app.epoxy.rows

import android.view.View
import android.widget.TextView
import app.event.ProjectNameUpdateEvent
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.EditableTwoLineMaterialRowWithoutImageView
import org.greenrobot.eventbus.EventBus

class EditableRowClickListener(
    private val row: EditableTwoLineMaterialRowWithoutImageView,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                row.mainEditText?.requestFocus()
            }

            1 -> {
                // Restore the saved name and leave edit mode
                row.mainEditText?.setText(row.projectName, TextView.BufferType.EDITABLE)
                SoftKeyboardHelper.hideKeyboard(row)
                row.hideButtons()
                row.mainEditText?.clearFocus()
                row.headerText?.requestFocus()
            }

            else -> {
                // Leave edit mode and publish the edited name
                SoftKeyboardHelper.hideKeyboard(row)
                row.hideButtons()
                row.mainEditText?.clearFocus()
                row.headerText?.requestFocus()
                // The event reads the field text after focus has moved away, and projectID must be
                // non-null or this throws.
                EventBus.getDefault()
                    .post(
                        ProjectNameUpdateEvent(
                            row.projectID!!,
                            row.mainEditText?.text.toString()
                        )
                    )
            }
        }
    }
}
