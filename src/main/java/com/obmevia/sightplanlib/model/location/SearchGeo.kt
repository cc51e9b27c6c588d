/*
 * Holds a search location as untyped coordinates and type values.
 */
package com.obmevia.sightplanlib.model.location

data class SearchGeo(val coordinates: Any?, val type: Any?)
