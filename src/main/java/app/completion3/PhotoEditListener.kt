/*
 * Applies the result of a photo edit screen to its form field, storing the JSON and the parsed
 * photo value. For a photo fragment, it also removes that fragment's overlay layout from its
 * container view. Each callback ends by handing the field to the host.
 */
package app.completion3

import androidx.constraintlayout.widget.ConstraintLayout
import app.taskedit.CompletableEditFragment
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.feature.assignment.completion.TaskEditCompleteListener
import com.obmevia.sightplanmobile.feature.assignment.completion.photo.TaskCompletionPhotoFragment

class PhotoEditListener(
        private val formField: FormField,
        private val host: TaskCompletionController
) : TaskEditCompleteListener {
    override fun taskEditComplete(source: CompletableEditFragment) {
        val json = source.toJson()

        val inputValue: FormFieldInputValue.Photo? =
                if (json!!.has("imageAttachments")) {
                    FormFieldInputValue.Photo.fromJSON(json)
                } else {
                    null
                }

        formField.inputValue = inputValue
        formField.valueHolder = json

        // The overlay is removed on completion and on cancellation, but not on error.
        if (source is TaskCompletionPhotoFragment) {
            source.containerView?.apply {
                removeView(findViewById<ConstraintLayout>(R.id.photo_edit_listener))
            }
        }

        host.publishFieldUpdate(formField)
    }

    override fun taskEditError(e: Throwable?) {
        host.publishFieldUpdate(formField)
    }

    override fun taskEditCancelled(source: CompletableEditFragment) {
        if (source is TaskCompletionPhotoFragment) {
            source.containerView?.apply {
                removeView(findViewById<ConstraintLayout>(R.id.photo_edit_listener))
            }
        }
        host.publishFieldUpdate(formField)
    }
}
