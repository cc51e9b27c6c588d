/*
 * Converts tag-completion records between raw maps and TagCompletionEntity by passing each map
 * through JSON text with Moshi. It can also pick a record by entity type.
 */
package com.obmevia.sightplanlib.model.tags

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject

class TagCompletionFactory {
    fun getTagCompletionList(tagsCompletionMapList: List<Map<String, Any>>?): List<TagCompletionEntity> {
        // Builds a new adapter on every call. KotlinJsonAdapterFactory lets Moshi fill the data
        // class constructor through reflection.
        val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter(TagCompletionEntity::class.java)

        // A null input list gives an empty list, and entries that parse to null are dropped.
        return tagsCompletionMapList?.mapNotNull {
            adapter.fromJson(
                JSONObject(it).toString()
            )
        } ?: emptyList()
    }

    fun getTagCompletionForType(
        recordedTags: List<TagCompletionEntity>,
        type: String
    ) = recordedTags.find { it.entityType == type }

    /**
     * Uses the same keys as the entity's constants and writes a null tags map as an empty map.
     */
    fun tagCompletionToMap(tagCompletionEntity: TagCompletionEntity): Map<String, Any?> {
        return mapOf(
            "id" to tagCompletionEntity.id,
            "entityType" to tagCompletionEntity.entityType,
            "tags" to tagCompletionEntity.rawTags
        )
    }
}
