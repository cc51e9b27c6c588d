/*
 * Holds one tag-completion record: an id, an entity type (user, place or category), and a map
 * whose keys are tag ids.
 */
package com.obmevia.sightplanlib.model.tags

data class TagCompletionEntity(
    val id: String?,
    val entityType: String?,
    private val tags: Map<String, Any?>?
) {
    val rawTags: Map<String, Any?>
        get() = this.tags.orEmpty()

    /**
     * Loads one SPTag per key of the map and ignores the values. A null map gives an empty list.
     */
    fun getTags(): List<SPTag?> = tags?.map{ SPTag.getById(it.key) } ?: emptyList()

    companion object {
        const val TAGS = "tags"
        const val ID = "id"
        const val ENTITY_TYPE = "entityType"

        const val TAG_COMPLETION_USER_TYPE = "user"
        const val TAG_COMPLETION_PLACE_TYPE = "place"
        const val TAG_COMPLETION_CATEGORY_TYPE = "category"
    }
}
