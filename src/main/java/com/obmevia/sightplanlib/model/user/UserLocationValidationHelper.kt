/*
 * Sorts every entry of a user's `locations` map into LocationsStatus buckets using two inputs: the
 * entry's association state and its blockMobileSync flag. Entries whose location model is not
 * loaded are tracked by id instead of by SPLocation. The two immutable state sets drive that
 * classification. The list helpers apply a looser filter that only excludes "deleted_location".
 * The file also builds a query condition on a location's association state and maps states to
 * resident-app display strings.
 */
package com.obmevia.sightplanlib.model.user

import com.couchbase.lite.E_2
import com.couchbase.lite.L_2 as Expression
import com.couchbase.lite.F_2
import com.couchbase.lite.G_2
import com.couchbase.lite.K_2
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.ModelValueUtils
import com.obmevia.sightplanlib.model.location.SPLocation
import app.database2.DatabaseManager
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

/**
 * Provides convenience methods for retrieving a user's locations
 *  e.g. all returns a collection including available, mobile sync disabled and invite pending locations
 *  mobile sync disabled returns a simple Collection of `SPLocation`s for which Mobile Sync Enabled = false
 *  available returns a Collection of `SPLocation`s which do NOT have mobile sync disabled
 */
object UserLocationValidationHelper {

    /**
     * Locations in these states go to the invitation-pending bucket before the sync flag is even
     * read.
     */
    private val inviteStates = setOf<AssociationState>(
            AssociationState.access_requested,
            AssociationState.pendingInvite,
            AssociationState.invited
    )

    /**
     * When sync is not blocked, only these states make a location available or download-pending.
     */
    private val activeStates = setOf<AssociationState>(
            AssociationState.active,
            AssociationState.accepted
    )

    /**
     * Walks locations[id]["association"]["state"]. A missing step, or one that is not a map or
     * string, gives UNKNOWN. The `as? Map` cast checks only that the value is a Map, not its key
     * or value types.
     */
    private fun associationStateForLocationKey(user: SPUser, locationId: String): AssociationState {
        val association = user.locations[locationId] as? Map<String, Any?> ?: return AssociationState.UNKNOWN
        val stateVal = association["association"] as? Map<String, Any?> ?: return AssociationState.UNKNOWN
        val stateString = stateVal["state"] as? String ?: return AssociationState.UNKNOWN
        return stateForString(stateString)
    }

    /**
     * Checks are ordered as invite state first, then sync block, then active state; anything else
     * is skipped. Example: state "accepted" with blockMobileSync true and no loaded model puts the
     * id in the mobile-sync-blocked id bucket. State "resident" with no block is dropped.
     */
    private fun getUserLocations(user: SPUser, database: DatabaseManager): LocationsStatus {
        val locationsFound = LocationsStatus()
        for (locationId in user.getUserLocationIds()) {
            val locationBase = ModelProvider.modelForId(locationId)
            // A null or non-SPLocation model means the location is recorded by id only.
            val spLocation = if (locationBase is SPLocation) locationBase else null
            val syncBlock = mobileSyncIsBlocked(user, locationId)
            val associationState = associationStateForLocationKey(user, locationId)
            if (inviteStates.contains(associationState)) {
                if (spLocation != null) {
                    locationsFound.addInvitationPendingLocation(spLocation)
                } else {
                    locationsFound.addInvitationPendingLocationId(locationId)
                }
            } else {
                if (syncBlock) {
                    if (!isValidForDisplay(associationState)) {
                        continue
                    }
                    if (spLocation != null) {
                        locationsFound.addMobileSyncBlockedLocation(spLocation)
                    } else {
                        locationsFound.addMobileSyncBlockedLocationId(locationId)
                    }
                } else {
                    if (!activeStates.contains(associationState)) {
                        continue
                    }
                    if (spLocation != null) {
                        locationsFound.addAvailableLocation(spLocation)
                    } else {
                        locationsFound.addDownloadPendingLocationId(locationId)
                    }
                }
            }
        }
        return locationsFound
    }

    private fun isValidForDisplay(state: AssociationState): Boolean {
        return inviteStates.contains(state) || activeStates.contains(state)
    }

    /**
     * A missing entry or missing flag counts as not blocked. A present value goes through
     * ModelValueUtils.safeCastBoolean, and a null result also becomes false.
     */
    private fun mobileSyncIsBlocked(user: SPUser, locationId: String): Boolean {
        val association = user.locations[locationId] as? Map<String, Any?> ?: return false
        return association["blockMobileSync"]?.let { ModelValueUtils.safeCastBoolean(it) } ?: false
    }

    /**
     * valueOf needs an exact, case-sensitive match to an enum constant name. Any other text is
     * logged and becomes UNKNOWN instead of throwing.
     */
    private fun stateForString(stateString: String?): AssociationState {
        if (stateString == null) {
            return AssociationState.UNKNOWN
        }
        return try {
            AssociationState.valueOf(stateString)
        } catch (ex: Exception) {
            Timber.e("Failed to get association state from stateString=%s", stateString)
            AssociationState.UNKNOWN
        }
    }

    // This gets all the objects from the SPUser object's `locations` property
    fun getAllUserLocations(user: SPUser, database: DatabaseManager): LocationsStatus {
        return getUserLocations(user, database)
    }

    /*****************
     * non-collection returns
     *****************/
    fun getUserLocationIdList(user: SPUser): List<String> {
        // Keeps each key whose association state exists and is not "deleted_location", so invite
        // states also count here. Example: {a: state "invited", b: state "deleted_location", c:
        // {}} gives ["a"]. Non-string keys are dropped.
        return user.locations
                .map { (locationId, value) ->
                    val stateValue = ((value as? Map<*, *>)?.get("association") as? Map<*, *>)?.get("state")
                    if (stateValue != null && stateValue != "deleted_location") locationId as? String else null
                }.filterNotNull()
    }

    /**
     * Uses the same filter as getUserLocationIdList but resolves each id through
     * SPLocation.getById. A non-string key or any exception from the lookup drops that entry.
     */
    fun getUserLocationList(user: SPUser): List<SPLocation> {
        return user.locations
                .map {
                    val stateValue = ((it.value as? Map<*, *>)?.get("association") as? Map<*, *>)?.get("state")
                    if (stateValue != null && stateValue != "deleted_location") {
                        try {
                            SPLocation.getById(it.key as String)
                        } catch (e: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                }.filterNotNull()
    }

    /*****************
     * Reactive collections
     *****************/

    fun getUserLocationsBackgroundObservable(user: SPUser): Single<LocationsStatus> {
        // The classification runs at subscribe time on whatever thread subscribes. No scheduler is
        // set here.
        return Single.create<LocationsStatus> { emit ->
            emit.onSuccess(getAllUserLocations(user, DatabaseManager.getInstance()))
        }
    }


    /*****************
     * helper expressions
     *****************/
    fun isUserAssignableAtLocationExpression(locationId: String): Expression {
        // Unlike activeStates, this list admits resident and the invite states pendingInvite and
        // invited, and it omits access_requested.
        val validStates = listOf(
            AssociationState.pendingInvite,
            AssociationState.invited,
            AssociationState.accepted,
            AssociationState.active,
            AssociationState.resident
        )
        // The condition requires both the location entry and its association object to pass before
        // the state is tested.
        val locationExists = Expression.property("locations.$locationId")
                .g()
                .and(Expression.property("locations.$locationId.association").g())
        val stateProperty = Expression.property("locations.$locationId.association.state")
        val stateValues: List<Expression> = validStates.map { K_2(it.name) }
        if (stateValues.isEmpty()) {
            throw IllegalArgumentException("empty 'IN'.")
        }
        // The association state must be one of the valid states
        return locationExists
                .and(G_2(stateProperty, E_2(stateValues), F_2.In))
    }

    /*************************
     * Resident App Display
     *************************/
    fun residentAppStatusForLocation(user: SPUser, locationId: String?): String {
        // A null location id is reported as not invited.
        if (locationId == null) {
            return ResidentAppStatus.NOTINVITED.displayString
        }
        // Only accepted and invited have their own strings. Every other state, including active,
        // resident and UNKNOWN, yields NOTINVITED.
        return when (associationStateForLocationKey(user, locationId)) {
            AssociationState.accepted -> ResidentAppStatus.ACTIVE.displayString
            AssociationState.invited -> ResidentAppStatus.INVITED.displayString
            else -> ResidentAppStatus.NOTINVITED.displayString
        }
    }
}
