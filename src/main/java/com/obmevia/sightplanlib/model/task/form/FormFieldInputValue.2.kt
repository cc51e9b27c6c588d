package com.obmevia.sightplanlib.model.task.form

import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.PhotosJSONConverter
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * These keys are shared by the setters and getters below, so renaming one breaks reading back data
 * already written under the old name.
 */
private const val JSONKey_AttachmentPhotos = "attachmentPhotos"
private const val JSONKey_AttachmentUuid = "attachmentUuid"
private const val JSONKey_ImageAttachments = "imageAttachments"
private const val JSONKey_Value = "value"
private const val JSONKey_Values = "values"

///////////////////////////////////////////////////
// Setters
///////////////////////////////////////////////////
@Throws(JSONException::class)
fun JSONObject.putAttachmentMediaDataList(attachmentMediaDataList: ArrayList<AttachmentMediaData>) {
    val imageList = JSONArray()

    // The reader requires attachmentPhotos on every element, so only pending and remote photos
    // round-trip; any other photo type writes just the uuid.
    for (i in attachmentMediaDataList.indices) {
        val imageElement = JSONObject()

        val attachmentMediaData = attachmentMediaDataList[i]
        val attachmentPhoto = attachmentMediaData.photo

        // Append the uuid
        imageElement.put(JSONKey_AttachmentUuid, attachmentMediaData.attachmentUuid)

        // Append the subclasses handling
        when (attachmentPhoto) {
            is PendingAttachmentPhotos -> {
                val pendingPhotos = PhotosJSONConverter.pendingPhotosToJson(attachmentPhoto)
                imageElement.put(JSONKey_AttachmentPhotos, pendingPhotos)
            }
            is RemoteAttachmentPhotos -> {
                val existingPhotos = PhotosJSONConverter.remoteAttachmentPhotosToJson(attachmentPhoto)
                imageElement.put(JSONKey_AttachmentPhotos, existingPhotos)
            }
        }
        imageList.put(imageElement)
    }
    // Replaces any existing imageAttachments entry; an empty list still writes an empty array.
    put(JSONKey_ImageAttachments, imageList)
}

@Throws(JSONException::class)
fun JSONObject.putSingleFormValueString(value: String): JSONObject {
    // Returns this object so calls can be chained; an earlier value under the key is overwritten.
    return put(JSONKey_Value, value)
}

@Throws(JSONException::class)
fun JSONObject.putMultipleFormValueStrings(values: List<String>): JSONObject {
    // Allocate an array
    val stringArray = JSONArray()
    // Append all the values to the array
    for (value in values) {
        stringArray.put(value)
    }
    // Add the elements to the parent object
    return put(JSONKey_Values, stringArray)
}

///////////////////////////////////////////////////
// Getters
///////////////////////////////////////////////////
fun JSONObject.attachmentMediaDataList(): ArrayList<AttachmentMediaData> {
    // Returns an empty list, never null, when imageAttachments is absent.
    val imageList = ArrayList<AttachmentMediaData>()

    if (has(JSONKey_ImageAttachments)) {
        val imageAttachments = getJSONArray(JSONKey_ImageAttachments)

        val photos = ArrayList<Any>()

        for (i in 0 until imageAttachments.length()) {
            // Grab the Object
            val imageObj = imageAttachments.getJSONObject(i)

            // Grab the UUID
            val attachmentUuid = imageObj.getString(JSONKey_AttachmentUuid)

            // Now grab the image state based on the attachmentPhotos object
            val attachmentPhotos = imageObj.getJSONObject(JSONKey_AttachmentPhotos)

            // Pull out attachment state to determine which entity should be created in the photo abstraction
            val photoStateString = attachmentPhotos.getString("photoState")
            // valueOf throws IllegalArgumentException for any name that is not an AttachmentState
            // constant.
            val photoState = AttachmentState.valueOf(photoStateString)

            when (photoState) {
                AttachmentState.PENDING -> {
                    val pendingPhotos = PhotosJSONConverter.jsonToPendingAttachmentPhotos(attachmentPhotos)
                    imageList.add(AttachmentMediaData(attachmentUuid, pendingPhotos))
                }
                AttachmentState.REMOTE -> {
                    val existingPhotos = PhotosJSONConverter.jsonToRemoteAttachmentPhotos(attachmentPhotos)
                    imageList.add(AttachmentMediaData(attachmentUuid, existingPhotos))
                }
                else -> {}
            }
        }
    }

    return imageList
}

fun JSONObject.singleFormValueString(): String? {
    return if (has(JSONKey_Value)) getString(JSONKey_Value) else null
}

fun JSONObject.multipleFormValueStrings(): List<String>? {
    // Null means the key is absent, which stays distinct from an empty list.
    return if (has(JSONKey_Values)) {
        val jsonArray = getJSONArray(JSONKey_Values)
        jsonArray?.let { array ->
            val strings = ArrayList<String>()
            for (i in 0 until array.length()) {
                strings.add(array.getString(i))
            }
            strings
        }
    } else {
        null
    }
}
