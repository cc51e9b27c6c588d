/*
 * Converts a pending video attachment to and from JSON, storing only its original-quality path
 * under a single key.
 */
package com.obmevia.sightplanlib.model.task

import org.json.JSONObject

object VideoJSONConverter {
    private const val JSON_KEY_ORIGINAL_QUALITY_PATH = "rawUrl"
    fun jsonToPendingAttachmentVideo(jsonObject: JSONObject): PendingAttachmentVideo {
        return PendingAttachmentVideo(
            jsonObject.let { if (!it.isNull(JSON_KEY_ORIGINAL_QUALITY_PATH)) it.getString(JSON_KEY_ORIGINAL_QUALITY_PATH) else null }
        )
    }

    fun pendingVideoAttachmentToJson(pendingVideoAttachment: PendingAttachmentVideo): JSONObject {
        return JSONObject(
            mapOf(
                JSON_KEY_ORIGINAL_QUALITY_PATH to pendingVideoAttachment.originalQualityPath
            )
        )
    }
}
