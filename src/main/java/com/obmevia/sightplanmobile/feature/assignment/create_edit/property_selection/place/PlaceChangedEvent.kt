/*
 * Immutable event that carries only the id of the place that changed.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place

data class PlaceChangedEvent(
    val placeId: String
)
