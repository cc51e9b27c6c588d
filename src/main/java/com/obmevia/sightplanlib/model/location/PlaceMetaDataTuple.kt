/*
 * Groups optional common, display and search item data together.
 */
package com.obmevia.sightplanlib.model.location

data class PlaceMetaDataTuple(
    val common: Common?,
    val placedisplay: PlaceDisplay?,
    val searchItems: SearchItems?
)
