/*
 * Declares how a single sign-on login is completed: SAML success parameters from the UI go in, and
 * a Single emits the resulting AuthenticationResponse or an error.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse
import com.obmevia.sightplanmobile.authentication.ui.SamlSuccessParams
import io.reactivex.rxjava3.core.Single

interface RequestSSOAuthenticationUseCase {

    operator fun invoke(
        requestValues: RequestValues
    ): Single<ResponseValues>

    data class RequestValues(val samlSuccessParams : SamlSuccessParams)

    data class ResponseValues(val authenticationResponse: AuthenticationResponse)
}
