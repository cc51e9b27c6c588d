/*
 * Turns an untyped list of attachment media data into a Rating value. It copies the list and adds
 * the label, type and note fixed at construction.
 */
package app.completion3

import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import io.reactivex.rxjava3.functions.Function

class RatingMapper(
        private val ratingLabel: String,
        private val ratingType: String?,
        private val ratingNote: String?
) : Function<Any, FormFieldInputValue.Rating> {

    /**
     * Input that is not a List throws ClassCastException. The element type is not checked at
     * runtime.
     */
    override fun apply(t: Any): FormFieldInputValue.Rating {
        return FormFieldInputValue.Rating(
                ratingLabel,
                ArrayList(t as List<AttachmentMediaData>),
                ratingType,
                ratingNote
        )
    }
}
