/*
 * Snapshot of the query text, suggestions and chips that TagsSelectionViewModel saves and
 * restores.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.tags

import com.obmevia.sightplanlib.model.tags.SPTag
import com.obmevia.sightplanmobile.sharedui.custom_views.CustomViewState

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize lets the snapshot be written into a Parcel.
 */
@Parcelize
data class TagsState(
    val queryText: String?,
    val resultTags: List<Pair<String, String>>?,
    val currentlyDisplayedTags: List<Pair<SPTag, Boolean>>?
) : CustomViewState
