/*
 * Holds the authentication reply, where every field may be null, and @Keep stops code shrinking
 * from removing or renaming the class and its members.
 */
package com.obmevia.sightplanmobile.authentication.data

import androidx.annotation.Keep

@Keep
data class AuthenticationResponse(
    val user: AuthenticationResponseUser?,
    val syncSession: AuthenticationResponseSyncSession?,
    val sync: LegacyAuthenticationResponseSyncSession?,
    val apiBase: String?,
    val notification: AuthenticationResponseNotification?,
    val sessionAbsoluteValidUntil: String?,
    val sessionHeartbeatSeconds: Int?,
    private val androidSyncReadTimeOutms: Int?,
    private val mobileEncryptionEnabled: Boolean?,
    private val conflictHandling: String?,
    val intercomJwt: String?
) {
    /**
     * Returns false when the flag is missing, so callers always get a plain Boolean.
     */
    fun enableMobileEncryption(): Boolean =
        this.mobileEncryptionEnabled
            ?: false

    /**
     * Passes the private conflictHandling value through unchanged, null included.
     */
    val conflictResolutionMode: String?
        get() = this.conflictHandling
}
