/*
 * Pairs a String id with a Mapbox LatLng position in an immutable value type.
 */
package com.obmevia.sightplanlib.model.asset

import com.mapbox.mapboxsdk.geometry.LatLng

data class PlaceHistoryItem(val id : String,
                            val marker : LatLng)
