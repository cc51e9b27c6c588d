/*
 * Holds the nullable fields of a tag request, which Moshi reads and writes through a generated
 * adapter. Identity is narrowed to display names, so requests that differ only in other fields
 * count as the same.
 */
package com.obmevia.sightplanlib.model.tags

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class TagRequest(

    val id: String?,
    val additionalTagIds: List<String>?,
    val displayNames: Map<String, String>?,
    val enabled: Boolean?,
    val parentDisplayNames: Map<String, String>?,
    val parentId: String?,
    val scope: String?,
    val scopeId: String?,
    val subType: String?,
    val type: String?,
    val unfilterable: Boolean?,
    val unselectable: Boolean?,
    val valueDisplayNames: Map<String, String>?,
    val valueSelectionType: String?,
    val valuesLocked: Boolean?,
    val visible: Boolean?
) {
    /**
     * Copies the same-named properties from an SPTag, except additionalTagIds, which always starts
     * as an empty list instead of anything taken from the tag.
     */
    constructor(tag: SPTag) : this(
        tag.id,
        emptyList(),
        tag.displayNames,
        tag.enabled,
        tag.parentDisplayNames,
        tag.parentId,
        tag.scope,
        tag.scopeId,
        tag.subType,
        tag.type,
        tag.unfilterable,
        tag.unselectable,
        tag.valueDisplayNames,
        tag.valueSelectionType,
        tag.valuesLocked,
        tag.visible
    )
    /**
     * Two requests are equal whenever their displayNames maps are equal, whatever their id or
     * other fields; two requests whose displayNames are both null are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is TagRequest) {
            return false
        }

        return other.displayNames == this.displayNames
    }

    /**
     * Hashes only displayNames to stay consistent with equals; a null map hashes to 0.
     */
    override fun hashCode(): Int {
        return this.displayNames.hashCode()
    }
}
