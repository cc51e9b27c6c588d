/*
 * Holds a forgot-password request's username and resident value, which defaults to 0.
 */
package com.obmevia.sightplanmobile.authentication.domain

data class ForgotPasswordRequestUser(
    val username: String,
    val resident: Int = 0
)
