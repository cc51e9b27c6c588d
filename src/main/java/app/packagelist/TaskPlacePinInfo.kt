/*
 * Holds map pin features with the query's total row count.
 */
package app.packagelist

import com.mapbox.geojson.Feature

data class TaskPlacePinInfo (
    val features: List<Feature>,
    val totalQueryRows: Int
)
