package app.completion3

import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import io.reactivex.rxjava3.functions.Function

object SignatureMapper : Function<Any, Any> {
    /**
     * Expects a list of strings, copied into a new ArrayList.
     */
    override fun apply(t: Any): Any {
        return FormFieldInputValue.Signature(ArrayList(t as List<String>))
    }
}
