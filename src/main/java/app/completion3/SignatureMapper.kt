package app.completion3

import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import io.reactivex.rxjava3.functions.Function

object SignatureMapper : Function<Any, Any> {
    /**
     * Expects the field's attachment media list, copied into a new ArrayList.
     */
    override fun apply(t: Any): Any {
        return FormFieldInputValue.Signature(ArrayList(t as List<AttachmentMediaData>))
    }
}
