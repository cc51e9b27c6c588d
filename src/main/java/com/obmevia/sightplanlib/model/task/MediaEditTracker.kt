/*
 * Records add and delete events per attachment and media kind in one map, and converts that map to
 * and from JSON with Moshi. Each event call writes under a key built from the attachment UUID, an
 * underscore and the EditType name. A later event for the same pair therefore replaces the earlier
 * one; for example, an add followed by a delete leaves only the delete.
 */
package com.obmevia.sightplanlib.model.task

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.text.StringUtils
import timber.log.Timber

class MediaEditTracker(
    private val editMap: HashMap<String, MediaEditEvent> = HashMap()
) {
    /**
     * Returns the live map itself rather than a copy, so writes made through it change the
     * tracker.
     */
    val changeMap: HashMap<String, MediaEditEvent>
        get() = editMap

    private fun buildKey(uuid: String, type: EditType): String {
        return StringUtils.joinThree(uuid, "_", type.name)
    }

    fun onAudioAddEvent(pendingAttachmentUuid: String) {
        editMap[buildKey(pendingAttachmentUuid, EditType.AUDIO)] =
            MediaEditEvent.AUDIO_ADD
    }

    fun onPhotoAddEvent(pendingAttachmentUuid: String) {
        editMap[buildKey(pendingAttachmentUuid, EditType.PHOTO)] =
            MediaEditEvent.PHOTO_ADD
    }

    fun onPhotoDeleteEvent(remoteAttachmentUuid: String) {
        editMap[buildKey(remoteAttachmentUuid, EditType.PHOTO)] =
            MediaEditEvent.PHOTO_DELETE
    }

    fun onAudioDeleteEvent(remoteAttachmentUuid: String) {
        editMap[buildKey(remoteAttachmentUuid, EditType.AUDIO)] =
            MediaEditEvent.AUDIO_DELETE
    }

    fun hasChanges() = changeMap.isNotEmpty()

    // Moshi adapter for converting the edit map to and from JSON
    private val jsonAdapter: JsonAdapter<Map<String, MediaEditEvent>>

    /**
     * Runs after editMap is set and builds one adapter per tracker for a String-to-MediaEditEvent
     * map; Moshi writes the enum values by their constant names.
     */
    init {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory()).build()
        val mapType = Types.newParameterizedType(
            MutableMap::class.java,
            String::class.java,
            MediaEditEvent::class.java
        )
        jsonAdapter = moshi.adapter(mapType)
    }

    /**
     * Returns a new map and leaves editMap unchanged; JSON null gives an empty map, and any parse
     * error is logged and also gives an empty map.
     */
    fun deserializeEditMap(editMapJson: String): Map<String, MediaEditEvent> {
        return try {
            jsonAdapter.fromJson(editMapJson) ?: emptyMap()
        } catch (e: Exception) {
            Timber.e("Failed to deserialize edit changes map")
            HashMap<String, MediaEditEvent>()
        }
    }

    fun serializeEditMap(): String {
        return jsonAdapter.toJson(editMap)
    }
}
