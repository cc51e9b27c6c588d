/*
 * Carries nullable sync user and password values, kept intact through code shrinking.
 */
package com.obmevia.sightplanmobile.authentication.data

import androidx.annotation.Keep

@Keep
data class LegacyAuthenticationResponseSyncSession (
    val syncUser: String?,
    val syncPassword: String?
)
