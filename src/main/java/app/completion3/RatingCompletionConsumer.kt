/*
 * Stores a rating input value on a form field and builds its completion JSON from the chosen
 * rating id, optional comment, selection template id, cost document id and any image attachments.
 * Attachment conversion failures are logged, and the JSON without those keys is still stored.
 */
package app.completion3

import app.attachment.AttachmentJsonConverter
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import io.reactivex.rxjava3.functions.Consumer
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.net.MalformedURLException

class RatingCompletionConsumer(val field: FormField): Consumer<FormFieldInputValue.Rating> {
    override fun accept(rating: FormFieldInputValue.Rating) {
        field.inputValue = rating
        val selectedTemplate = field.selectionTemplate

        val fieldJSONObject = JSONObject()

        // A missing comment leaves no comment key at all.
        if (rating.ratingComment != null) {
            fieldJSONObject.put("comment", rating.ratingComment)
        }
        fieldJSONObject.put("value",rating.chosenRatingId)
        fieldJSONObject.put("subType", "rating")

        val ratingTemplate = HashMap<String, Any?>()
        ratingTemplate.put("selectionTemplateId", selectedTemplate.document?.id)
        fieldJSONObject.put("completionMeta", ratingTemplate)

        // JSONObject.put with a null value removes the key, so costsDocId is absent when no costs
        // were saved.
        fieldJSONObject.put("costsDocId", rating.localCostsDocId)

        try {
            val imageAttachmentList = rating.ratingAttachmentMediaDataList
            // Attachment keys are written only when the rating carries a media list;
            // imageAttachments and editChangesMap are added together after a successful
            // conversion.
            if (imageAttachmentList != null) {
                val attachmentJsonList = AttachmentJsonConverter.toJsonArray(imageAttachmentList)
                fieldJSONObject.put("imageAttachments", attachmentJsonList)
                fieldJSONObject.put("editChangesMap", HashMap<String, Any>())
            }
        } catch (e: JSONException) {

            //not sure what to do here, task fails to complete
            Timber.e(e, "Failed to create JSON object for completion info.. task completion fails.")
        } catch (e: MalformedURLException) {
            //not sure what to do here, task fails to complete
            Timber.e(e, "Failed to create JSON object because of bad URL.. task completion fails.")
        } catch (e: Exception) {
            //not sure what to do here, task fails to complete
            Timber.e(e, "Failed to create JSON object because of image processing error.. task completion fails.")
        }

        field.valueHolder = fieldJSONObject
    }
}
