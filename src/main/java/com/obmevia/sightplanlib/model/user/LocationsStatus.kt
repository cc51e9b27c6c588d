/*
 * Gathers a user's locations into parallel groups: available, invitation-pending and
 * mobile-sync-blocked as SPLocation lists, and download-pending, invitation-pending and
 * mobile-sync-blocked as id lists. Callers fill the groups through the add methods, which allow
 * duplicates, and can then prune ids and ask for counts or availability.
 */
package com.obmevia.sightplanlib.model.user

import com.obmevia.sightplanlib.model.location.SPLocation

/**
 * All location status groups in one object.
 */
class LocationsStatus() {
    val availableLocations = ArrayList<SPLocation>()
    val invitationPendingLocations = ArrayList<SPLocation>()
    val mobileSyncBlockedLocations = ArrayList<SPLocation>()

    val downloadPendingLocationIds = ArrayList<String>()
    val invitationPendingLocationIds = ArrayList<String>()
    val mobileSyncBlockedLocationIds = ArrayList<String>()

    fun addAvailableLocation(location: SPLocation) {
        availableLocations.add(location)
    }

    fun addInvitationPendingLocation(location: SPLocation) {
        invitationPendingLocations.add(location)
    }

    fun addMobileSyncBlockedLocation(location: SPLocation) {
        mobileSyncBlockedLocations.add(location)
    }

    fun addDownloadPendingLocationId(locationId: String) {
        downloadPendingLocationIds.add(locationId)
    }

    fun addInvitationPendingLocationId(locationId: String) {
        invitationPendingLocationIds.add(locationId)
    }

    fun addMobileSyncBlockedLocationId(locationId: String) {
        mobileSyncBlockedLocationIds.add(locationId)
    }

    /**
     * Each id is matched against docId() in the three object lists. Among the id lists, only the
     * invitation-pending and download-pending lists are pruned; mobileSyncBlockedLocationIds is
     * left as it is.
     */
    fun removeLocationIds(locationIds: Set<String>) {
        for (locationId in locationIds) {
            listOf(availableLocations, invitationPendingLocations, mobileSyncBlockedLocations).forEach {
                it.removeAll { it.docId() == locationId }
            }
            listOf(invitationPendingLocationIds, downloadPendingLocationIds).forEach {
                it.removeAll { it == locationId }
            }
        }
    }

    /**
     * Object lists and id lists are summed separately, so a location present in both forms counts
     * twice. For example, with 2 available locations, 1 download-pending id and 3 invitation
     * entries, the default call gives 3 and includeInvitations gives 6.
     */
    fun totalCount(includeInvitations: Boolean = false): Int {
        var count = 0
        count += availableLocations.size
        count += downloadPendingLocationIds.size
        count += mobileSyncBlockedLocations.size
        count += mobileSyncBlockedLocationIds.size

        if (includeInvitations) {
            count += invitationPendingLocations.size
            count += invitationPendingLocationIds.size
        }

        return count
    }

    /**
     * Only availableLocations is checked, so ids that are only download-pending return false.
     */
    fun locationIdIsAvailable(locationId: String): Boolean {
        return availableLocations.any { it.docId() == locationId }
    }
}
