/*
 * A LocationEvent that carries a new location id as its only value.
 */
package app.assets.filter

data class LocationUpdate(val newLocationId: String) : LocationEvent()
