/*
 * Contract for sending a login request and emitting the server's authentication response once.
 * otpCode defaults to null for logins without a one-time code.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse
import io.reactivex.rxjava3.core.Single

interface RequestAuthenticationUseCase  {
    operator fun invoke(requestValues: RequestValues): Single<ResponseValues>

    data class RequestValues(val username: String, val password: String, val otpCode: String? = null)
    data class ResponseValues(val authenticationResponse: AuthenticationResponse)
}
