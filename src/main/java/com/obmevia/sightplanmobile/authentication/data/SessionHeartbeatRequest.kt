/*
 * Request body naming the client deployment ID plus a biometrics flag, kept through shrinking.
 */
package com.obmevia.sightplanmobile.authentication.data

import androidx.annotation.Keep

@Keep
data class SessionHeartbeatRequest (
    val clientDeploymentId: String,
    val biometrics: Boolean
)
