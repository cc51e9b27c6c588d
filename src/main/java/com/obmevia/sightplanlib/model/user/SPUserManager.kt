/*
 * Holds the current user id for the whole process and resolves it through ModelProvider.
 * setCurrentUserID must run first, or reading the lateinit field throws.
 */
package com.obmevia.sightplanlib.model.user

import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.location.SPLocationManager

object SPUserManager {
    lateinit private var currentUserID : String

    public fun getCurrentUser() : SPUser {
        val user = ModelProvider.modelForId(currentUserID)
        // A hard cast, so any model other than SPUser throws; getPermissions returns null instead.
        return user as SPUser
    }

    public fun getPermissions() : Permission? {
        val model = ModelProvider.modelForId(currentUserID) as? SPUser
        return model?.getCurrentPermissions(SPLocationManager.currentLocation)
    }

    public fun setCurrentUserID(userID : String) {
        currentUserID = userID
    }
}
