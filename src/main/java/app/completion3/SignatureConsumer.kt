/*
 * Stores a Signature value on a form field. It also builds the field's JSON value holder with the
 * signature subtype.
 */
package app.completion3

import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import io.reactivex.rxjava3.functions.Consumer
import org.json.JSONObject

class SignatureConsumer(
        private val formField: FormField
) : Consumer<Any> {

    override fun accept(t: Any) {
        val signature = t as FormFieldInputValue.Signature
        formField.inputValue = signature

        val valueHolder = JSONObject()
        valueHolder.put("subType", "signature")
        // Only the first attachment goes into the JSON. An empty list throws here, after
        // inputValue has already been replaced.
        valueHolder.put("imageAttachments", signature.attachmentMediaDataList[0])
        formField.valueHolder = valueHolder
    }

}
