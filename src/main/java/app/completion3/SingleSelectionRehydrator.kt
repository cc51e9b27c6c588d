/*
 * Rebuilds a single-selection field's in-memory state from its stored value: the parsed selection,
 * the completion JSON and the rehydrated flag.
 */
package app.completion3

import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import io.reactivex.rxjava3.functions.Consumer

class SingleSelectionRehydrator(
        private val formField: FormField
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        // With no stored value, inputValue is left as it was and the JSON is built from a null
        // selection.
        val selection = formField.value?.let {
            FormFieldInputValue.SingleSelection(it).also { selection -> formField.inputValue = selection }
        }

        formField.valueHolder =
                ChoicesSelectionFragment.buildCompletionJson(
                        selection,
                        null,
                        formField.selectionTemplate
                )

        // The flag reflects only whether a stored value existed.
        formField.didRehydrate = formField.value != null
    }

}
