/*
 * Stores an authentication response together with an optional username and password and an SSO
 * flag, completing with no value when done.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse
import io.reactivex.rxjava3.core.Completable

interface PersistAuthenticationResponseUseCase {
    data class RequestValues(
        val response: AuthenticationResponse,
        val userName: String?,
        val password: String?,
        val isSso: Boolean
    )

    operator fun invoke(requestValues: RequestValues): Completable
}
