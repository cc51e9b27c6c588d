/*
 * Copies a simple field's stored value into its value holder and flags whether rehydration found a
 * value.
 */
package app.completion3

import com.obmevia.sightplanlib.model.task.form.FormField
import io.reactivex.rxjava3.functions.Consumer

class RehydrateConsumer constructor(
    private val field: FormField,
    private val rehydrateType: Int
): Consumer<Unit> {
    override fun accept(unit: Unit) {
        // All four branches behave the same: 0 currency, 1 date, 2 number, and any other code as
        // text (FormFieldValueSupplier passes 3); didRehydrate is false only when value is null.
        when (rehydrateType) {
            // currency
            0 -> {
                field.valueHolder = field.value
                field.didRehydrate = field.valueHolder != null
            }
            // date
            1 -> {
                field.valueHolder = field.value
                field.didRehydrate = field.valueHolder != null
            }
            // number
            2 -> {
                field.valueHolder = field.value
                field.didRehydrate = field.valueHolder != null
            }
            // text
            else -> {
                field.valueHolder = field.value
                field.didRehydrate = field.valueHolder != null
            }
        }
    }
}
