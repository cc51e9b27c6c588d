/*
 * Pairs a place id with a location id for the short-name lookup.
 */
package app.melnevel

data class RequestValues(val placeId: String, val locationId: String)
