/*
 * Turns a form template and raw results into one Observable that emits, field by field, whatever
 * each FormFieldValueSupplier produces.
 */
package app.completion3

import app.completion3.FormCompletionValues as CallHolder
import com.obmevia.sightplanlib.model.task.SPItemCompletion
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.task.form.SPFormTemplate

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Supplier

class FormFieldsSupplier(
    val formTemplate: SPFormTemplate,
    val results: MutableMap<String, Any>,
    val completionRepository: CallHolder,
    val progressItem: SPProgressItem,
    val itemCompletion: SPItemCompletion
): Supplier<Observable<Any>> {

    /**
     * Results are parsed into the template before mapping. Each field's work is deferred until
     * subscription, and concat runs the fields one at a time in template order, so an empty field
     * list completes at once.
     */
    override fun get(): Observable<Any> {
        formTemplate.parseFormCompletion(results)
        return formTemplate.fields
            .map { field ->
                Observable.defer(FormFieldValueSupplier(
                    completionRepository,
                    field,
                    progressItem,
                    itemCompletion))
            }
            .let { Observable.concat(it) }
    }

}
