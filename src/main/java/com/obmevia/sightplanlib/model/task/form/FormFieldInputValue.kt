package com.obmevia.sightplanlib.model.task.form

import com.obmevia.sightplanlib.model.comment
import com.obmevia.sightplanlib.model.contentUrl
import com.obmevia.sightplanlib.model.putComment
import com.obmevia.sightplanlib.model.putContentUrl
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData
import org.json.JSONObject

/**
 * The user's input value for a form field, serializable to and from JSON.
 */
sealed class FormFieldInputValue {

    abstract fun toJson() : JSONObject

    /**
     * MultiSelections: This stores the ids of all selections the user made.
     */
    data class MultiSelections(val selectionIds: List<String>) : FormFieldInputValue() {

        override fun toJson() : JSONObject {
            return JSONObject().putMultipleFormValueStrings(selectionIds)
        }

        companion object {

            fun fromJSON(jsonObject: JSONObject) : MultiSelections? {
                // Returns null when the selections key is missing.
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
             * Signature and Photo write the same JSON shape, so only the field type tells them
             * apart. Unlike the other readers, this one never returns null.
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

            fun fromJSON(jsonObject: JSONObject) : Audio? {

                // Returns null when no content URL is stored.
                jsonObject.contentUrl()?.let {

                    return Audio(it)
                }
                return null
            }
        }
    }

    /**
     * Rating stores the chosen rating id plus optional attachments, comment and costs doc id. The
     * rating id uses the same key as SingleSelection, so the field type must decide which fromJSON
     * to call.
     */
    data class Rating(
        val chosenRatingId: String,
        val ratingAttachmentMediaDataList: ArrayList<AttachmentMediaData>?,
        val ratingComment: String?,
        val localCostsDocId: String?) : FormFieldInputValue() {

        override fun toJson() : JSONObject {

            val json = JSONObject()

            // A null list or comment writes no key at all.
            ratingAttachmentMediaDataList?.let { json.putAttachmentMediaDataList(it) }

            ratingComment?.let { json.putComment(it) }

            json.putSingleFormValueString(chosenRatingId)

            // A null id leaves the key absent, so fromJSON's has() check gives null back on a
            // round trip.
            json.put("costsDocId", localCostsDocId)

            return json
        }

        companion object {

            fun fromJSON(jsonObject: JSONObject) : Rating {

                // Unlike SingleSelection, a missing selection throws here instead of returning
                // null, because a rating without its chosen id is not accepted.
                val selectionId = jsonObject.singleFormValueString() ?: throw IllegalStateException("No rating selection found in JSON = $jsonObject")
                val ratingAttachmentMediaDataList = jsonObject.attachmentMediaDataList()
                val ratingComment = jsonObject.comment()
                val costsDocId = if (jsonObject.has("costsDocId")) jsonObject.getString("costsDocId") else null

                return Rating(selectionId, ratingAttachmentMediaDataList, ratingComment, costsDocId)
            }
        }
    }
}
