package app.map

import com.mapbox.geojson.Feature
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.user.SPUser

/**
 * The pins of one map update (UserPinCombiner); totalCount is stored separately from features.size.
 */
data class MapUpdate(val user: SPUser, val location: SPLocation, val features: List<Feature>, val totalCount: Int)
