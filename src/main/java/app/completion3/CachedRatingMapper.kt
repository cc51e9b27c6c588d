package app.completion3

import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import io.reactivex.rxjava3.functions.Function

/**
 * RatingMapper's counterpart for a rating field whose input value is already cached: the cached
 * rating keeps its media list and takes the current rating id, comment and local costs doc id.
 */
class CachedRatingMapper(
        private val ratingLabel: String,
        private val ratingType: String?,
        private val ratingNote: String?
) : Function<Any, FormFieldInputValue.Rating> {

    override fun apply(t: Any): FormFieldInputValue.Rating {
        return FormFieldInputValue.Rating(
                ratingLabel,
                (t as FormFieldInputValue.Rating).ratingAttachmentMediaDataList,
                ratingType,
                ratingNote
        )
    }
}
