/*
 * Untyped nullable place names and sort string for display.
 */
package com.obmevia.sightplanlib.model.location

data class PlaceDisplay(
    val longFormName: Any?,
    val longFormSortString: Any?,
    val name: Any?,
    val shortName: Any?
)
