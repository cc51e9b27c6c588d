/*
 * Mutable data behind the tags row. Equality and hashing use only headerText and tagItems, so the
 * adapter's change check ignores topOffset.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.tag

import com.obmevia.sightplanlib.model.tags.SPTag

class TagsViewModel {
    /**
     * Must be set before equals, hashCode or toString runs, or lateinit access throws.
     */
    lateinit var headerText:String
    var tagItems:List<SPTag> = listOf()
    /**
     * Excluded from equals and hashCode.
     */
    var topOffset:Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as TagsViewModel

        if (headerText != other.headerText) return false

        // List equality is order-sensitive; the adapter sorts tags, so equal tag sets compare
        // equal.
        if (tagItems != other.tagItems) return false

        return true
    }

    override fun hashCode(): Int {
        var result = headerText.hashCode()
        result = 31 * result + tagItems.hashCode()
        return result
    }

    override fun toString(): String {
        return "TagsViewModel(headerText='$headerText', tagItems=$tagItems, topOffset=$topOffset)"
    }
}
