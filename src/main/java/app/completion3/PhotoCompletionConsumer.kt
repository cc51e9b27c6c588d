/*
 * Stores a photo input value on a form field and builds its completion JSON: subtype photo, one
 * image attachment entry per media data item, and an empty edit-changes map. Failures while
 * building are logged, and whatever JSON was built up to that point is still stored.
 */
package app.completion3

import com.obmevia.sightplanlib.model.task.creation.PhotosJSONConverter
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos
import com.obmevia.sightplanlib.model.task.form.FormField
import com.obmevia.sightplanlib.model.task.form.FormFieldInputValue
import io.reactivex.rxjava3.functions.Consumer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.net.MalformedURLException

class PhotoCompletionConsumer(val field: FormField): Consumer<FormFieldInputValue.Photo> {

    override fun accept(photo: FormFieldInputValue.Photo) {
        field.inputValue = photo

        //Setup the hashmap of Form fields for the completion.
        val fieldJSON = JSONObject()
        val attachmentMediaDataList = photo.attachmentMediaDataList

        try {
            fieldJSON.put("subType", "photo")
            val imageAttachmentList = JSONArray()
            // Each entry always has attachmentUuid; attachmentPhotos is added only when the photo
            // is RemoteAttachmentPhotos, so other photo kinds give uuid-only entries.
            for (mediaData in attachmentMediaDataList) {
                val imageAttachment = JSONObject()
                imageAttachment.put("attachmentUuid", mediaData.attachmentUuid)
                val attachmentPhoto = mediaData.photo
                if (attachmentPhoto is RemoteAttachmentPhotos) {
                    val remotePhoto = PhotosJSONConverter.remoteAttachmentPhotosToJson(attachmentPhoto)
                    imageAttachment.put("attachmentPhotos", remotePhoto)
                }
                imageAttachmentList.put(imageAttachment)
            }
            fieldJSON.put("imageAttachments", imageAttachmentList)
            // Written last, so an exception earlier in the loop leaves out both imageAttachments
            // and this key.
            fieldJSON.put("editChangesMap", HashMap<String, Any>())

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

        // Runs after the catch blocks, so a partial object, possibly holding only subType,
        // replaces the previous value holder.
        field.valueHolder = fieldJSON
    }
}
