/*
 * Builds the place-names document id for a location with the same format as SPPlaceNames, but as
 * an instance that can be injected.
 */
package com.obmevia.sightplanlib.model.location

import javax.inject.Inject

class SPPlaceNamesIdForLocationFetcher @Inject constructor() {

  private val PLACE_NAME_ID_FORMAT = "placename:v1:%s:en-us"

  fun getPlaceNamesIdForLocation(locationId: String): String {
    return String.format(PLACE_NAME_ID_FORMAT, locationId)
  }
}
