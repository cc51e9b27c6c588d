package app.map

import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.user.SPUser

/**
 * features entries may be null, and totalCount is stored separately from features.size.
 */
data class MapUpdate(val user: SPUser, val location: SPLocation, val features: List<Map<String, *>?>, val totalCount: Int)
