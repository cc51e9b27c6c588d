package app.attachment

import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.PhotosJSONConverter
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos
import org.json.JSONArray
import org.json.JSONObject

/**
 * Writes a completion's attachment media as the "imageAttachments" array: one object per media
 * item with its attachmentUuid and, for pending or remote photos, its "attachmentPhotos" (the form
 * that CompletionFormHelper reads back).
 */
object AttachmentJsonConverter {

    @JvmStatic
    fun toJsonArray(mediaList: List<*>?): JSONArray {
        val imageAttachmentList = JSONArray()
        if (mediaList == null) {
            return imageAttachmentList
        }
        for (item in mediaList) {
            val mediaData = item as? AttachmentMediaData ?: continue
            val imageAttachmentObject = JSONObject()
            imageAttachmentObject.put("attachmentUuid", mediaData.attachmentUuid)
            val attachmentPhotos = mediaData.photo
            if (attachmentPhotos is PendingAttachmentPhotos) {
                imageAttachmentObject.put("attachmentPhotos", PhotosJSONConverter.pendingPhotosToJson(attachmentPhotos))
            } else if (attachmentPhotos is RemoteAttachmentPhotos) {
                imageAttachmentObject.put("attachmentPhotos", PhotosJSONConverter.remoteAttachmentPhotosToJson(attachmentPhotos))
            }
            imageAttachmentList.put(imageAttachmentObject)
        }
        return imageAttachmentList
    }
}
