/*
 * Applies the result of a choice edit screen to a selection form field. The edit's JSON is parsed
 * as a single or multiple selection depending on the field's type, then stored as the field's
 * value holder. Error and cancel only republish the unchanged field.
 */
package app.completion3

import app.taskedit.CompletableEditFragment
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import com.obmevia.sightplanlib.model.task.form.FormFieldType
import com.obmevia.sightplanmobile.feature.assignment.completion.TaskEditCompleteListener
import timber.log.Timber

class ChoiceEditListener(
        private val formField: FormField,
        private val host: TaskCompletionController
) : TaskEditCompleteListener {

    override fun taskEditComplete(source: CompletableEditFragment) {
        val json = source.toJson()
        Timber.v("Setting choices valueHolder to %s", json)

        // A null JSON clears the input value. A field of any other type throws before its value
        // holder is set or the host is told.
        when (formField.type()) {
            FormFieldType.SingleSelection ->
                formField.inputValue = json?.let {
                    FormFieldInputValue.SingleSelection.fromJSON(json)
                }
            FormFieldType.MultiSelection ->
                formField.inputValue = json?.let {
                    FormFieldInputValue.MultiSelections.fromJSON(json)
                }
            else ->
                throw IllegalArgumentException("Found a non Selection form field = $formField")
        }
        formField.valueHolder = json
        host.publishFieldUpdate(formField)
    }

    override fun taskEditError(throwable: Throwable?) {
        host.publishFieldUpdate(formField)
    }

    override fun taskEditCancelled(source: CompletableEditFragment) {
        host.publishFieldUpdate(formField)
    }
}
