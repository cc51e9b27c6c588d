/*
 * Turns each entry of currentTags into one row model for the tag selection list and sends row
 * clicks to itemClicked. An entry with a null first value is a search term that has no matching
 * tag yet.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags

import com.airbnb.epoxy.EpoxyController
import com.obmevia.sightplanlib.model.user.SPUserManager

class EpoxyTagsSelectionAdapterController : EpoxyController() {

    // Data being rendered by the controller
    val currentTags = arrayListOf<Pair<String?, String>>()

    /*
    * Generates the view models that will be represented in our RecyclerView
    * */
    override fun buildModels() {
        currentTags.forEach { annotatedTag ->
            val model = AnnotatedTagSearchableViewModel_()
            // A row gets a click listener only if it has a tag id or the user may create tags. For
            // example, (null, "roof") without tagCreate gets no listener.
            if (annotatedTag.first != null || SPUserManager.getPermissions()?.tagCreate == true) {
                model.clickListener { _ -> itemClicked(annotatedTag) }
            }
            // The Epoxy model id is the tag id, or the search text when the id is null.
            model.id(annotatedTag.first ?: annotatedTag.second)
                .name(annotatedTag)
                .visibility(annotatedTag)
                .addTo(this)
        }
    }

    /**
     * The default does nothing, so clicks are ignored until a handler is assigned.
     */
    var itemClicked: ((Pair<String?, String>) -> Unit) = {}
}
