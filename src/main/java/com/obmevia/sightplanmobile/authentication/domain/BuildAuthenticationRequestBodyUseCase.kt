/*
 * Contract for turning login input into an AuthenticationRequest delivered through a Single.
 * otpCode defaults to null, so a request without a one-time code can leave it out.
 */
package com.obmevia.sightplanmobile.authentication.domain

import io.reactivex.rxjava3.core.Single

interface BuildAuthenticationRequestBodyUseCase {
    operator fun invoke(requestValues: RequestValues) : Single<ResponseValues>

    data class ResponseValues(
            val requestBody: AuthenticationRequest
    )

    data class RequestValues(
            val username: String,
            val password: String,
            val otpCode: String? = null
    )
}
