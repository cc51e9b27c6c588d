/*
 * Wraps one location id, with a fixed RequestValues label from toString.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

data class LocationRequestValues (val locationId: String) {
    override fun toString(): String = "RequestValues(locationId=$locationId)"
}
