package com.obmevia.sightplanlib.data.credentials

import app.credentials.migration.UserCredentials

/**
 * Credentials may be absent: loadCredentials can return null, and saveCredentials accepts null.
 */
interface UserCredentialsSource {

    /**
     * Get the existing stored credentials.
     */
    fun loadCredentials(): UserCredentials?

    /**
     * Store the user's credentials.
     */
    fun saveCredentials(credentials: UserCredentials?)

    /**
     * Clear any stored credentials.
     */
    fun clearCredentials()
}
