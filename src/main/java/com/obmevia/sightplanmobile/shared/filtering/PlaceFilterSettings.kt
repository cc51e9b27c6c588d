/*
 * Filter settings that hold a mutable list of place ids and provide counting, adding, removing and
 * lookup over that list.
 */
package com.obmevia.sightplanmobile.shared.filtering

import com.obmevia.sightplanlib.db.local_store.filter.PersistentFilterSettingsModel
import com.obmevia.sightplanlib.model.FilterSettings

abstract class PlaceFilterSettings: FilterSettings<PersistentFilterSettingsModel>() {

  /**
   * Duplicates are allowed, because addToPlaces appends without checking membership.
   */
  var places = arrayListOf<String>()

  /**
   * Each entry of places that appears in toMatch counts, so places [a, a] checked against [a]
   * gives 2.
   */
  fun matchingPlacesCount( toMatch: List<String> ): Int {
    var count = 0
    for (place in places) {
      if( toMatch.contains(place) ) {
        count++
      }
    }
    return count
  }

  fun addToPlaces( toAdd: List<String> ): Boolean {
    return places.addAll( toAdd )
  }

  fun removeFromPlaces( toRemove: List<String> ): Boolean {
    // removeAll drops every occurrence of each listed id and returns true only if something was
    // removed.
    return places.removeAll( toRemove )
  }

  fun placesCount(): Int {
    return places.size
  }

  fun containsPlace( placeId: String ): Boolean {
    return places.contains( placeId )
  }

}
