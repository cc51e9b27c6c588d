/*
 * Holds the optional message returned for a forgot-password request; @Keep stops shrinking from
 * renaming it.
 */
package com.obmevia.sightplanmobile.authentication.data

import androidx.annotation.Keep

@Keep
data class ForgotPasswordResponse (
    val message: String?
)
