/*
 * Wraps a list of location summaries with synced-location counters and optional stats, and
 * converts them to and from plain maps. toMap and fromMap carry only the summaries and the two
 * counters, so locationStats is neither written nor read and comes back null after a round trip.
 */
package com.obmevia.sightplanmobile.sites.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LocationSummaries(
    val locationSummaries: List<LocationSummary>? = null,
    val maxSyncedLocations: Int? = 0,
    val currentSyncedLocations: Int = 0,
    val locationStats: List<LocationStats>? = null
) : Mappable() {
    /**
     * Returns a new instance with matching ids removed, working on a copy so the original list is
     * untouched; a null list stays null, and summaries with a null id are always kept since the
     * set holds only non-null strings.
     */
    fun copyWithRemovedLocations(locationIds: Set<String>): LocationSummaries {
        val filtered = locationSummaries
            ?.toMutableList()
            ?.apply {
                removeAll { locationIds.contains(it.id) }
            }
        return LocationSummaries(
            locationSummaries = filtered,
            maxSyncedLocations = maxSyncedLocations,
            currentSyncedLocations = currentSyncedLocations,
            locationStats = locationStats
        )
    }

    override fun toMap(): Map<String, Any?> = mapOf(
        "locationSummaries" to locationSummaries?.map { it.toMap() },
        "maxSyncedLocations" to maxSyncedLocations,
        "currentSyncedLocations" to currentSyncedLocations
    )
    
    companion object {
        fun fromMap(docMap: Map<String, Any>): LocationSummaries {
            // A missing or non-list summaries entry yields an empty list with both counters at
            // zero.
            val summaries = docMap["locationSummaries"] as? List<*> ?: return LocationSummaries(emptyList())
            // Only a boxed Int passes this cast; any other numeric type falls back to zero.
            val maxSynced = (docMap["maxSyncedLocations"] as? Int) ?: 0
            val currentSynced = (docMap["currentSyncedLocations"] as? Int) ?: 0
            
            val summaryList = summaries.mapNotNull { (it as? Map<*,*>)?.let { m -> LocationSummary.fromMap(m) } }
            return LocationSummaries(summaryList, maxSynced, currentSynced)
        }
    }
}
