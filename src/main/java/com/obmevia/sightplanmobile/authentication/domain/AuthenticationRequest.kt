/*
 * Holds the fields of one sign-in attempt, of which only otpCode may be null; @Keep stops code
 * shrinkers from removing or renaming the class.
 */
package com.obmevia.sightplanmobile.authentication.domain

import androidx.annotation.Keep

@Keep
data class AuthenticationRequest(
    val username: String,
    val password: String,
    val otpCode: String?,
    val clientDeploymentId: String,
    val language: String,
    val biometrics: Boolean,
    val cblSession: Boolean
)
