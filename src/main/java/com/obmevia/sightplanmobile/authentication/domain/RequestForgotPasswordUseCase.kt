/*
 * Declares the forgot-password call: a user name goes in, and a Single emits the server's
 * ForgotPasswordResponse once or signals an error.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.ForgotPasswordResponse
import io.reactivex.rxjava3.core.Single

/**
 * Makes a forgot password api call.
 */
interface RequestForgotPasswordUseCase {

    operator fun invoke(
        requestValues: RequestValues
    ): Single<ResponseValues>

    data class RequestValues(
        val userName: String
    )

    data class ResponseValues(
        val response: ForgotPasswordResponse
    )
}
