/*
 * Holds the nullable fields of a MelriDex update reply: user identity, per-key sync blocking
 * flags, sync block, API base, result code and sync session data.
 */
package com.obmevia.sightplanmobile.sites.data

import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponseSyncSession

data class UpdatedMelriDexResponse(
    val user: UserBlock?,
    val blockMobileSync: Map<String, Boolean>?,
    val sync: SyncBlock?,
    val apiBase: String?,
    val modified: Boolean?,
    val maxSyncedLocations: Int?,
    val result: Int?,
    val syncSessionChanged: Boolean?,
    val syncSession: AuthenticationResponseSyncSession?,
)
