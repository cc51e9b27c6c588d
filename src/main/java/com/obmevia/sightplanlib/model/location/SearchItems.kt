/*
 * Holds one place's searchable text and optional geometry, which SitePlaceMetaData.searchString
 * reads.
 */
package com.obmevia.sightplanlib.model.location

data class SearchItems (
    val searchString: Any?,
    val searchGeo: SearchGeo?
)
