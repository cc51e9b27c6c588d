/*
 * Holds the id of the current location and resolves it to a model on every read, so
 * setCurrentLocationID must be called before currentLocation is read.
 */
package com.obmevia.sightplanlib.model.location

import com.obmevia.sightplanlib.model.ModelProvider

object SPLocationManager {
    private lateinit var currentLocationID : String

    val currentLocation: SPLocation
        get() {
            return ModelProvider.modelForId(currentLocationID) as SPLocation
        }

    fun setCurrentLocationID(locationID: String) {
        this.currentLocationID = locationID
    }
}
