/*
 * Rebuilds a multi-selection field's input value and completion JSON from its stored values.
 */
package app.completion3

import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import io.reactivex.rxjava3.functions.Consumer

class MultiSelectionConsumer(val field: FormField): Consumer<Unit> {
    override fun accept(unit: Unit) {
        val values = field.values
        var selections: FormFieldInputValue.MultiSelections? = null
        if (values != null) {
            // Only String entries are kept; entries of other types in values are dropped.
            selections = FormFieldInputValue.MultiSelections(values.filterIsInstanceTo(ArrayList<String>()))
            field.inputValue = selections
        }

        //set the selections as the value of this formfield and then create the hashmap
        field.valueHolder = ChoicesSelectionFragment.buildCompletionJson(null,
                selections,
                field.selectionTemplate)
        // Set even when values is null, in which case the JSON is built from a null selection.
        field.didRehydrate = true
    }

}
