/*
 * Sync session details from the authentication reply, each field possibly null.
 */
package com.obmevia.sightplanmobile.authentication.data

import androidx.annotation.Keep

@Keep
data class AuthenticationResponseSyncSession(
    val id: String?,
    val cookie: String?,
    val expires: String?
)
