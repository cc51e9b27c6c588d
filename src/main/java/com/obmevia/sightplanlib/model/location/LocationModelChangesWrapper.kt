/*
 * Carries one SPLocation as a data-class value with structural equality.
 */
package com.obmevia.sightplanlib.model.location

data class LocationModelChangesWrapper(val location: SPLocation)
