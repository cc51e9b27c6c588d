/*
 * Contract for validating an AuthenticationResponse wrapped in RequestValues, with the outcome
 * delivered as a Completable.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse
import io.reactivex.rxjava3.core.Completable

interface ValidateAuthenticationResponseUseCase {

    operator fun invoke(requestValues: RequestValues): Completable

    data class RequestValues(val response: AuthenticationResponse)

}
