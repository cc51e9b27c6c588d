/*
 * Bundles representation rows with a default point and a navigator.
 */
package app.packagelist

import com.obmevia.sightplanlib.model.location.PlaceNavigator

data class RepresentationSource(
    val rows: List<PackageRepresentation>,
    val defaultPoint: String,
    val navigator: PlaceNavigator
)
