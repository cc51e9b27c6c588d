/*
 * Declares a holder that supplies an AuthenticationComponent to its users.
 */
package com.obmevia.sightplanmobile.authentication.ui

import com.obmevia.sightplanmobile.authentication.components.AuthenticationComponent

interface AuthenticationComponentSource {
	val authenticationComponent: AuthenticationComponent
}
