/*
 * Contract for building a ForgotPasswordRequest from a username, returned as a Single that holds
 * the request body.
 */
package com.obmevia.sightplanmobile.authentication.domain

import io.reactivex.rxjava3.core.Single

interface BuildForgotPasswordRequestBodyUseCase {
    operator fun invoke(request: RequestValues) : Single<ResponseValues>


    /**
     * Response
     */
    data class ResponseValues(
            val request: ForgotPasswordRequest
    )

    data class RequestValues(
            val username : String
    )


}
