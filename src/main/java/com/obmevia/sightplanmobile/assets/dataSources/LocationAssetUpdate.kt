/*
 * Pairs a list of query results with the one location id they belong to; @Keep protects it from
 * shrinking.
 */
package com.obmevia.sightplanmobile.assets.dataSources

import androidx.annotation.Keep

@Keep
data class LocationAssetUpdate(
    val queryResults: List<LocationAssetQueryResult>,
    val locationId: String
)
