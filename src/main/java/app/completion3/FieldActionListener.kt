/*
 * Turns a tap on a form field row into one of thirteen actions picked by the integer code given at
 * construction. The actions are opening the photo, rating, audio or openNoteEditor editors through
 * the FormFieldViewHolder, showing a date picker, or asking for confirmation before a photo, audio
 * or signature value is cleared. Every branch except the date picker disables the tapped view and
 * hands it to FormFieldViewHolder.reenableAfterDelay, so taps on it are ignored until the delayed
 * runnable runs. The clearing branches give UiHelpers.showAlert a FieldClearListener and a
 * FormDialogDismissListener, both built with the same clear code.
 */
package app.completion3

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import app.media2.AppDate
import com.facebook.imageutils.UiHelpers
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanmobile.R
import org.joda.time.base.AbstractDateTime

/**
 * Codes are: 0 photo picker in edit mode from actionButton; 1 confirm audio clear; 2 rating picker
 * from actionButton; 3 rating picker from extraButton; 4 date picker; 5 photo picker without edit
 * mode from removeLink; 6 confirm photo clear; 7 photo picker in edit mode from photoView; 8 and 9
 * openNoteEditor from actionButton or removeLink; 10 confirm signature clear; 11 audio recorder in
 * edit mode. Any other value opens the audio recorder without edit mode.
 */
class FieldActionListener(
    private val holder: FormFieldViewHolder,
    private val formField: FormField,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when(action) {
            0 -> {
                // Disabling the button before the editor opens, and re-enabling it later, keeps a
                // quick double tap from opening the editor twice.
                holder.actionButton.isEnabled = false
                holder.adapter.hideKeyboard()
                holder.openPhotoPicker(formField, true)
                FormFieldViewHolder.reenableAfterDelay(holder.actionButton)
            }
            1 -> {
                val addLink: TextView = holder.addLink
                addLink.isEnabled = false
                // Confirmation prompt before the recorded audio is removed
                val onConfirm = FieldClearListener(holder, formField, 1)
                // The dismiss listener is built with the same code as the clear listener.
                val onCancel = FormDialogDismissListener(holder, 1)
                // This throws a NullPointerException if the adapter has no activity at the time of
                // the tap.
                val activity: FragmentActivity = holder.adapter.activity!!
                UiHelpers.showAlert(ContextThemeWrapper(activity, R.style.RapidCaptureClickListenerContextThemeWrapper), R.string.field_action_listener_3, onConfirm, R.string.field_action_listener_2, -1,
                    R.string.field_action_listener, onCancel)
                // Re-enabling is scheduled as soon as showAlert returns, not when the dialog
                // closes.
                FormFieldViewHolder.reenableAfterDelay(addLink)
            }
            2 -> {
                holder.actionButton.isEnabled = false
                holder.adapter.hideKeyboard()
                holder.openRatingPicker(formField)
                FormFieldViewHolder.reenableAfterDelay(holder.actionButton)
            }
            3 -> {
                holder.extraButton.isEnabled = false
                // Unlike code 2, this path does not hide the keyboard.
                holder.openRatingPicker(formField)
                FormFieldViewHolder.reenableAfterDelay(holder.extraButton)
            }
            4 -> {
                holder.adapter.hideKeyboard()
                val time: AbstractDateTime = AppDate.toDateTime(null)
                val year = time.year
                val dayOfMonth = time.dayOfMonth
                // Joda months run from 1 to 12, while DatePickerDialog expects 0 to 11, so March
                // (3) is passed as 2.
                val month = time.monthOfYear - 1
                val context: Context = holder.context
                val wrapper = ContextThemeWrapper(context, R.style.AssetDateFragmentContextThemeWrapper)
                // The chosen date goes to FormDateSetListener. This branch disables no view.
                DatePickerDialog(wrapper, FormDateSetListener(holder, formField), year, month, dayOfMonth).show()
            }
            5 -> {
                holder.removeLink.isEnabled = false
                holder.openPhotoPicker(formField, false)
                FormFieldViewHolder.reenableAfterDelay(holder.removeLink)
                // Required-field state is rechecked right after the picker opens, before it
                // returns any result.
                holder.adapter.checkRequiredFields()
            }
            6 -> {
                val addLink: TextView = holder.addLink
                addLink.isEnabled = false
                // Confirmation prompt before the photos are removed
                val onConfirm = FieldClearListener(holder, formField, 0)
                // Clear code 0 selects the photo branch in FieldClearListener, which matches this
                // prompt.
                val onCancel = FormDialogDismissListener(holder, 0)
                val activity: FragmentActivity = holder.adapter.activity!!
                UiHelpers.showAlert(ContextThemeWrapper(activity, R.style.RapidCaptureClickListenerContextThemeWrapper), R.string.field_action_listener_6, onConfirm, R.string.field_action_listener_5, -1,
                    R.string.field_action_listener_4, onCancel)
                FormFieldViewHolder.reenableAfterDelay(addLink)
            }
            7 -> {
                holder.photoView.isEnabled = false
                holder.openPhotoPicker(formField, true)
                FormFieldViewHolder.reenableAfterDelay(holder.photoView)
            }
            8 -> {
                holder.actionButton.isEnabled = false
                holder.adapter.hideKeyboard()
                holder.openNoteEditor(formField)
                FormFieldViewHolder.reenableAfterDelay(holder.actionButton)
            }
            9 -> {
                holder.removeLink.isEnabled = false
                holder.openNoteEditor(formField)
                FormFieldViewHolder.reenableAfterDelay(holder.removeLink)
                holder.adapter.checkRequiredFields()
            }
            10 -> {
                val addLink: TextView = holder.addLink
                addLink.isEnabled = false
                // Confirmation prompt before the signature is removed
                val onConfirm = FieldClearListener(holder, formField, 2)
                val onCancel = FormDialogDismissListener(holder, 2)
                val activity: FragmentActivity = holder.adapter.activity!!
                UiHelpers.showAlert(ContextThemeWrapper(activity, R.style.RapidCaptureClickListenerContextThemeWrapper), R.string.field_action_listener_9, onConfirm, R.string.field_action_listener_8, -1,
                    R.string.field_action_listener_7, onCancel)
                FormFieldViewHolder.reenableAfterDelay(addLink)
            }
            11 -> {
                holder.actionButton.isEnabled = false
                holder.adapter.hideKeyboard()
                holder.openAudioRecorder(formField, true)
                FormFieldViewHolder.reenableAfterDelay(holder.actionButton)
            }
            else -> {
                // Reached by code 12 and by any other value outside 0 to 11, including negatives.
                holder.removeLink.isEnabled = false
                holder.openAudioRecorder(formField, false)
                FormFieldViewHolder.reenableAfterDelay(holder.removeLink)
                holder.adapter.checkRequiredFields()
            }
        }
    }

}
