/*
 * Wraps one location id, compared by value as a data class.
 */
package app.assets.filter

data class LocationRequestValues(val locationId: String)
