/*
 * Heartbeat reply: session expiry string, interval in seconds, nullable sync session with a
 * changed flag, and optional intercomJwt.
 */
package com.obmevia.sightplanmobile.authentication.data

data class SessionHeartbeatResponse (
    val sessionAbsoluteValidUntil: String,
    val sessionHeartbeatSeconds: Int,
    val syncSessionChanged: Boolean,
    val syncSession: AuthenticationResponseSyncSession?,
    val intercomJwt: String?
)
