/*
 * Resident row for the people list, where the unit string becomes the subtitle text. The query
 * slot sits in the class body, outside the data class constructor.
 */
package com.obmevia.sightplanmobile.peopleSection.listItems

import app.ui.ringimage.RingStyle
import com.obmevia.sightplanlib.model.search.Queryable

data class ResidentPeopleListItem(
    val modelId: String,
    val fullname: String,
    val unit: String,
    val params: RingStyle
): PeopleListItem {
    override val id: String
        get() { return modelId }
    override val fullName: String
        get() { return fullname }
    override val secondaryText: String
        get() { return unit }
    override val displayParams: RingStyle
        get() { return params }

    /**
     * Declared in the body, so equals, hashCode and copy ignore it; a copied item starts with null
     * here.
     */
    var queryable: Queryable? = null

    // Both accessors share the same backing value
    override fun getQueryables(): Queryable? = queryable

    override fun setQueryables(queryables: Queryable?) {
        queryable = queryables
    }
}
