package com.obmevia.sightplanlib.data.credentials

import app.credentials.migration.UserCredentials

/**
 * loadCredentials always returns credentials (possibly empty ones); saveCredentials accepts null.
 */
interface UserCredentialsSource {

    /**
     * Get the existing stored credentials.
     */
    fun loadCredentials(): UserCredentials

    /**
     * Store the user's credentials.
     */
    fun saveCredentials(credentials: UserCredentials?)

    /**
     * Clear any stored credentials.
     */
    fun clearCredentials()
}
