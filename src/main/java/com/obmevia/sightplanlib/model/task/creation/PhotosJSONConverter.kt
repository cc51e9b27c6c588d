/*
 * Serializes photo attachments to org.json objects and back. Pending photos store their state
 * name, all four paths under the rawUrl, contentUrl, previewUrl and thumbnailUrl keys, and a
 * nested long/lat object; remote photos store only their state and baseAttachmentId. The readers
 * never look at photoState, so the caller must pick jsonToPendingAttachmentPhotos or
 * jsonToRemoteAttachmentPhotos to match the object.
 */
package com.obmevia.sightplanlib.model.task.creation

import org.json.JSONObject

object PhotosJSONConverter {
    private const val JSON_KEY_PHOTO_STATE = "photoState"
    private const val JSON_KEY_ORIGINAL_QUALITY_PATH = "rawUrl"
    private const val JSON_KEY_FULL_QUALITY_PATH = "contentUrl"
    private const val JSON_KEY_PREVIEW_QUALITY_PATH = "previewUrl"
    private const val JSON_KEY_THUMBNAIL_QUALITY_PATH = "thumbnailUrl"
    private const val JSON_KEY_GEO_LOCATION = "geoLocation"

    fun remoteAttachmentPhotosToJson(remoteAttachmentPhotos: RemoteAttachmentPhotos): JSONObject {
        val jsonObject = JSONObject()
        // The state is written as the enum name, for example REMOTE.
        jsonObject.put(JSON_KEY_PHOTO_STATE, AttachmentState.REMOTE.name)
        jsonObject.put("baseAttachmentId", remoteAttachmentPhotos.baseAttachmentId)
        return jsonObject
    }

    fun pendingPhotosToJson(pendingPhotos: PendingAttachmentPhotos): JSONObject {
        return JSONObject(
            mapOf(
                JSON_KEY_PHOTO_STATE to AttachmentState.PENDING.name,
                JSON_KEY_ORIGINAL_QUALITY_PATH to pendingPhotos.originalQualityPath,
                JSON_KEY_FULL_QUALITY_PATH to pendingPhotos.fullQualityPath,
                JSON_KEY_PREVIEW_QUALITY_PATH to pendingPhotos.previewQualityPath,
                JSON_KEY_THUMBNAIL_QUALITY_PATH to pendingPhotos.thumbnailQualityPath,
                JSON_KEY_GEO_LOCATION to geoLocationToJson(pendingPhotos.geoLocation)
            )
        )
    }

    /**
     * Writes the long and lat values under keys of the same names, which jsonToGeoLocation reads
     * back.
     */
    private fun geoLocationToJson(geoLocation: SPLongLat): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("long", geoLocation.long)
        jsonObject.put("lat", geoLocation.lat)
        return jsonObject
    }

    /**
     * Each path is read independently, so any mix of present, missing or null keys yields matching
     * null fields. The result is not checked for existing files.
     */
    fun jsonToPendingAttachmentPhotos(jsonObject: JSONObject): PendingAttachmentPhotos {
        val original = originalQualityPath(jsonObject)
        val full = fullQualityPath(jsonObject)
        val preview = previewQualityPath(jsonObject)
        val thumbnail = thumbnailQualityPath(jsonObject)
        val loc = jsonToGeoLocation(jsonObject)
        return PendingAttachmentPhotos(original, full, preview, thumbnail, loc)
    }

    /**
     * getString throws JSONException when baseAttachmentId is missing, so this reader needs the
     * key that remoteAttachmentPhotosToJson writes.
     */
    fun jsonToRemoteAttachmentPhotos(data: JSONObject) = RemoteAttachmentPhotos(
            data.getString("baseAttachmentId"))

    // Null paths are written as JSON null, which must read back as null rather than "null"
    private fun originalQualityPath(jsonObject: JSONObject): String? {
        // An absent key also reads as null, so objects lacking some path keys still convert.
        return if (jsonObject.has(JSON_KEY_ORIGINAL_QUALITY_PATH) && !jsonObject.isNull(JSON_KEY_ORIGINAL_QUALITY_PATH)) {
            jsonObject.getString(JSON_KEY_ORIGINAL_QUALITY_PATH)
        } else null
    }

    private fun fullQualityPath(jsonObject: JSONObject): String? {
        return if (jsonObject.has(JSON_KEY_FULL_QUALITY_PATH) && !jsonObject.isNull(JSON_KEY_FULL_QUALITY_PATH)) {
            jsonObject.getString(JSON_KEY_FULL_QUALITY_PATH)
        } else null
    }

    private fun previewQualityPath(jsonObject: JSONObject): String? {
        return if (jsonObject.has(JSON_KEY_PREVIEW_QUALITY_PATH) && !jsonObject.isNull(JSON_KEY_PREVIEW_QUALITY_PATH)) {
            jsonObject.getString(JSON_KEY_PREVIEW_QUALITY_PATH)
        } else null
    }

    private fun thumbnailQualityPath(jsonObject: JSONObject): String? {
        return if (jsonObject.has(JSON_KEY_THUMBNAIL_QUALITY_PATH) && !jsonObject.isNull(JSON_KEY_THUMBNAIL_QUALITY_PATH)) {
            jsonObject.getString(JSON_KEY_THUMBNAIL_QUALITY_PATH)
        } else null
    }

    private fun jsonToGeoLocation(jsonObject: JSONObject): SPLongLat {
        // Only presence is checked: a present geoLocation must be an object with numeric long and
        // lat, or getJSONObject and getDouble throw JSONException.
        if (jsonObject.has(JSON_KEY_GEO_LOCATION)) {
            val geoLocation = jsonObject.getJSONObject(JSON_KEY_GEO_LOCATION)
            return SPLongLat(geoLocation.getDouble("long"), geoLocation.getDouble("lat"))
        }
        // Without the key, the location is NOT_SET.
        return SPLongLat.NOT_SET
    }
}
