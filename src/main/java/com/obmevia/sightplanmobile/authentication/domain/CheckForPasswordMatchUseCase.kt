/*
 * Contract for checking a typed password against the stored one, answering asynchronously with a
 * ResponseValues whose isAMatch holds the result.
 */
package com.obmevia.sightplanmobile.authentication.domain

import io.reactivex.rxjava3.core.Single

interface CheckForPasswordMatchUseCase {
        operator fun invoke(requestValues: RequestValues): Single<ResponseValues>

        data class RequestValues(val passwordToCheck: String)
        data class ResponseValues(val isAMatch: Boolean)
}
