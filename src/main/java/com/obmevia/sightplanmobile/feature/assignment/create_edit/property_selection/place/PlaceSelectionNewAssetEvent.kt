/*
 * Immutable event that carries the selected place as a plain string.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.place

data class PlaceSelectionNewAssetEvent(
    val selectedPlace: String
)
