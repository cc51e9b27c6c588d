/*
 * Pairs the tag ids a request applies to with its list of tag requests, and compares both lists in
 * order.
 */
package com.obmevia.sightplanlib.model.tags

data class TagRequestData(
    val applicableTagIds: List<String>,
    val requests: List<TagRequest>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TagRequestData) return false

        if (applicableTagIds != other.applicableTagIds) return false
        // Request lists compare element by element, so this inherits TagRequest equality, which
        // looks only at displayNames.
        if (requests != other.requests) return false

        return true
    }

    override fun hashCode(): Int {
        var result = applicableTagIds.hashCode()
        result = 31 * result + requests.hashCode()
        return result
    }
}
