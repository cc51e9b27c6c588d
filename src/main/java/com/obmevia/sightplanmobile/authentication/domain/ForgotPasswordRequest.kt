/*
 * Forgot-password request body wrapping a user; @Keep protects the class from code shrinking.
 */
package com.obmevia.sightplanmobile.authentication.domain

import androidx.annotation.Keep

@Keep
data class ForgotPasswordRequest(val user: ForgotPasswordRequestUser)
