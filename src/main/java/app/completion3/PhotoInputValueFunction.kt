/*
 * Wraps fetched attachment media data in a photo input value.
 */
package app.completion3

import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import io.reactivex.rxjava3.functions.Function

object PhotoInputValueFunction : Function<List<AttachmentMediaData>, FormFieldInputValue.Photo> {
    override fun apply(attachmentMediaDataList: List<AttachmentMediaData>): FormFieldInputValue.Photo {
        // Copies into a new ArrayList, so later changes to the source list do not reach the value.
        return FormFieldInputValue.Photo(ArrayList(attachmentMediaDataList))
    }
}
