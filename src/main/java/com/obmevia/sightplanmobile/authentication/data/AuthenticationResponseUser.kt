/*
 * User id and name from the authentication reply, each possibly null.
 */
package com.obmevia.sightplanmobile.authentication.data

import androidx.annotation.Keep

@Keep
data class AuthenticationResponseUser(
    val id: String?,
    val name: String?
)
