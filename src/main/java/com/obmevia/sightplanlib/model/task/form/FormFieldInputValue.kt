/*
 * Converts a user's answer to a form field into a flat JSONObject and back. Each subtype of the
 * sealed class writes its own keys through the shared extension functions at the bottom of the
 * file: "value" for one id, "values" for a list of ids, and "imageAttachments" for attachment
 * media, plus the imported comment and content-URL helpers. Reading goes through each subtype's
 * companion fromJSON. The written JSON carries no type tag, so the caller must already know which
 * subtype to rebuild. Signature and Photo write the same shape, and Rating combines a single
 * value, attachments, a comment and a costs id in one object.
 */
package com.obmevia.sightplanlib.model.task.form

import com.obmevia.sightplanlib.model.comment
import com.obmevia.sightplanlib.model.contentUrl
import com.obmevia.sightplanlib.model.putComment
import com.obmevia.sightplanlib.model.putContentUrl
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import com.obmevia.sightplanlib.model.task.creation.AttachmentState
import com.obmevia.sightplanlib.model.task.creation.PendingAttachmentPhotos
import com.obmevia.sightplanlib.model.task.creation.PhotosJSONConverter
import com.obmevia.sightplanlib.model.task.creation.RemoteAttachmentPhotos
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The user's input value for a form field, serializable to and from JSON.
 */
sealed class FormFieldInputValue {

    /**
     * Each implementation builds a new JSONObject holding only the keys that its subtype needs.
     */
    abstract fun toJson() : JSONObject

    /**
     * MultiSelections: This stores the ids of all selections the user made.
     */
    data class MultiSelections(val selectionIds: List<String>) : FormFieldInputValue() {

        override fun toJson() : JSONObject {
            return JSONObject().putMultipleFormValueStrings(selectionIds)
        }

        companion object {

            /**
             * Returns null only when the "values" key is absent. An empty array gives a
             * MultiSelections with an empty list, not null.
             */
            fun fromJSON(jsonObject: JSONObject) : MultiSelections? {
                jsonObject.multipleFormValueStrings()?.let { selections ->
                    return MultiSelections(selections)
                }
                return null
            }
        }
    }

    /**
     * SingleSelection: This stores the id of the single selection the user made.
     */
    data class SingleSelection(val selectionId: String) : FormFieldInputValue() {

        override fun toJson() : JSONObject {
            return JSONObject().putSingleFormValueString(selectionId)
        }

        companion object {

            /**
             * Null only when the "value" key is missing.
             */
            fun fromJSON(jsonObject: JSONObject) : SingleSelection? {
                jsonObject.singleFormValueString()?.let {
                    return SingleSelection(it)
                }
                return null
            }
        }
    }

    /**
     * Signature: This stores the signature image as attachment media data.
     */
    data class Signature(val attachmentMediaDataList: ArrayList<AttachmentMediaData>) : FormFieldInputValue() {

        override fun toJson() : JSONObject {

            val json = JSONObject()

            json.putAttachmentMediaDataList(attachmentMediaDataList)

            return json
        }

        companion object {

            /**
             * Never returns null: a missing "imageAttachments" key yields a Signature with an
             * empty list.
             */
            fun fromJSON(jsonObject: JSONObject) : Signature {

                return Signature(jsonObject.attachmentMediaDataList())
            }
        }
    }

    /**
     * Photo: This stores one or more images as attachment media data.
     */
    data class Photo(val attachmentMediaDataList: ArrayList<AttachmentMediaData>) : FormFieldInputValue() {

        /**
         * Writes exactly the same JSON as Signature, so the JSON alone cannot tell a photo answer
         * from a signature answer.
         */
        override fun toJson() : JSONObject {

            val json = JSONObject()

            json.putAttachmentMediaDataList(attachmentMediaDataList)

            return json
        }

        companion object {

            fun fromJSON(jsonObject: JSONObject) : Photo {

                return Photo(jsonObject.attachmentMediaDataList())
            }
        }
    }


    /**
     * Audio: This stores the file path of a single audio recording.
     */
    data class Audio(val audioFilePath: String) : FormFieldInputValue() {

        override fun toJson() : JSONObject {

            val json = JSONObject().putContentUrl(audioFilePath)

            return json
        }

        companion object {

            /**
             * Returns null whenever contentUrl() yields null for this object.
             */
            fun fromJSON(jsonObject: JSONObject) : Audio? {

                jsonObject.contentUrl()?.let {

                    return Audio(it)
                }
                return null
            }
        }
    }

    data class Rating(
        val chosenRatingId: String,
        val ratingAttachmentMediaDataList: ArrayList<AttachmentMediaData>?,
        val ratingComment: String?,
        val localCostsDocId: String?) : FormFieldInputValue() {

        /**
         * The nullable list and comment are left out when null. costsDocId is passed to put even
         * when null, and org.json's put with a null value removes the key, so a null id also
         * leaves no key.
         */
        override fun toJson() : JSONObject {

            val json = JSONObject()

            ratingAttachmentMediaDataList?.let { json.putAttachmentMediaDataList(it) }

            ratingComment?.let { json.putComment(it) }

            json.putSingleFormValueString(chosenRatingId)

            json.put("costsDocId", localCostsDocId)

            return json
        }

        companion object {

            fun fromJSON(jsonObject: JSONObject) : Rating {

                // The rating selection is required. A missing "value" throws
                // IllegalStateException, while the other readers return null or an empty value
                // instead.
                val selectionId = jsonObject.singleFormValueString() ?: throw IllegalStateException("No rating selection found in JSON = $jsonObject")
                // Never null, so a Rating written with a null list reads back with an empty list
                // and the round trip is not exact.
                val ratingAttachmentMediaDataList = jsonObject.attachmentMediaDataList()
                val ratingComment = jsonObject.comment()
                // The has() check is needed because getString throws on a missing key.
                val costsDocId = if (jsonObject.has("costsDocId")) jsonObject.getString("costsDocId") else null

                return Rating(selectionId, ratingAttachmentMediaDataList, ratingComment, costsDocId)
            }
        }
    }
}

/**
 * These key names are shared by the setters and getters below; changing one on only one side
 * breaks the round trip.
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

    // The reader skips elements without attachmentPhotos, so only pending and remote photos
    // round-trip; any other photo type writes just the uuid.
    for (i in attachmentMediaDataList.indices) {
        // One element is written per attachment, in list order.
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
        // The element is appended even when no "attachmentPhotos" key was added, so it still
        // carries its uuid.
        imageList.put(imageElement)
    }
    // Replaces any existing "imageAttachments" key. An empty input list writes an empty array,
    // which reads back as an empty list.
    put(JSONKey_ImageAttachments, imageList)
}

@Throws(JSONException::class)
fun JSONObject.putSingleFormValueString(value: String): JSONObject {
    // Returns the receiver, so calls can be chained as in the toJson methods.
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
    // The result stays empty when "imageAttachments" is absent, so callers get an empty list and
    // never null.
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
            val attachmentPhotos = imageObj.optJSONObject(JSONKey_AttachmentPhotos) ?: continue

            // Pull out attachment state to determine which entity should be created in the photo abstraction
            val photoStateString = attachmentPhotos.getString("photoState")
            // valueOf throws IllegalArgumentException for a name that is not an AttachmentState
            // constant, so one bad element fails the whole read. A missing "photoState" also
            // throws, from getString.
            val photoState = AttachmentState.valueOf(photoStateString)

            when (photoState) {
                // Only PENDING and REMOTE are rebuilt; an element with any other state is silently
                // dropped. For example, three stored elements with states PENDING, another state,
                // and REMOTE give a two-item list.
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
    // getString throws on a missing key, so has() decides between reading the value and returning
    // null.
    return if (has(JSONKey_Value)) getString(JSONKey_Value) else null
}

fun JSONObject.multipleFormValueStrings(): List<String>? {
    return if (has(JSONKey_Values)) {
        // getJSONArray throws JSONException if "values" holds something other than an array.
        val jsonArray = getJSONArray(JSONKey_Values)
        jsonArray?.let { array ->
            val strings = ArrayList<String>()
            // Values are copied in array order, so selection order survives the round trip.
            for (i in 0 until array.length()) {
                strings.add(array.getString(i))
            }
            strings
        }
    } else {
        null
    }
}
