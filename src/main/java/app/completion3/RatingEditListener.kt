/*
 * Stores the outcome of a rating edit screen on its form field. On completion, the screen's JSON
 * is parsed into a Rating input value and the raw JSON is kept as valueHolder; cancel and error
 * leave the field unchanged. Every path ends in publishFieldUpdate, which recomputes form validity
 * and posts the controller's stack request.
 */
package app.completion3

import app.taskedit.CompletableEditFragment
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import com.obmevia.sightplanmobile.feature.assignment.completion.TaskEditCompleteListener
import org.json.JSONObject
import timber.log.Timber

class RatingEditListener(val formField: FormField, val controller: TaskCompletionController) : TaskEditCompleteListener {
  override fun taskEditCancelled(source: CompletableEditFragment) {
    Timber.d("rating edit cancelled")
    TaskCompletionController.publishFieldUpdate(formField, controller)
  }

  override fun taskEditComplete(source: CompletableEditFragment) {
    val json = source.toJson()
    val rating = json?.let { FormFieldInputValue.Rating.fromJSON(it) }
    // A null JSON sets both values to null, so a required rating field makes the form invalid.
    formField.inputValue = rating
    formField.valueHolder = json
    TaskCompletionController.publishFieldUpdate(formField, controller)
  }

  override fun taskEditError(e: Throwable) {
    TaskCompletionController.publishFieldUpdate(formField, controller)
  }
}
