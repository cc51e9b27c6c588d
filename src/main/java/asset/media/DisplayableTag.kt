/*
 * Adapts a tag id and its map of per-language display names to TagDisplayTarget, with equality and
 * hashing based on tagId alone.
 */
package asset.media

import com.obmevia.sightplanlib.model.tags.TagDisplayTarget

class DisplayableTag(override val tagId: String, val displayNames: Map<String, String>?) : TagDisplayTarget {

    override fun getDisplayName(code: String?): String? {
        // A null code, or a code missing from the map, falls back to "en"; for example, "fr" with
        // only "en" present gives the English name, and a null map gives null.
        return code?.let { displayNames?.get(it) } ?: displayNames?.get("en")
    }

    override fun equals(other: Any?): Boolean {
        return other is DisplayableTag && tagId == other.tagId
    }

    override fun hashCode(): Int {
        return tagId.hashCode()
    }

    override fun toString(): String {
        return "DisplayableTag(tagId=$tagId, displayNames=$displayNames)"
    }
}
