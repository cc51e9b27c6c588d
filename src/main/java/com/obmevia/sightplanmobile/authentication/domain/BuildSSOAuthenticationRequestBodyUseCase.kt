/*
 * Contract for building the SSO login request body from SAML success parameters. Unlike the
 * password flow, this body is an untyped Map<String, Any> instead of a request class.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.ui.SamlSuccessParams

import io.reactivex.rxjava3.core.Single

interface BuildSSOAuthenticationRequestBodyUseCase {
    operator fun invoke(requestValues: RequestValues) : Single<ResponseValues>

    data class ResponseValues(
            val requestBody: Map<String, Any>
    )

    data class RequestValues(
            val samlSuccessParams: SamlSuccessParams
    )
}
