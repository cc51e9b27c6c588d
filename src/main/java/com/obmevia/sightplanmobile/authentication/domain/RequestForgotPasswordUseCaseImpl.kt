/*
 * Sends a forgot-password request for a user name. It builds the request body through another use
 * case, passes the built request to AuthenticationService.forgotPassword, and wraps the server
 * reply in ResponseValues. Unlike the login flow, the reply is neither validated nor stored. Any
 * error from building the body or from the call goes straight to the subscriber.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.AuthenticationService
import com.obmevia.sightplanmobile.authentication.data.ForgotPasswordResponse
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class RequestForgotPasswordUseCaseImpl @Inject constructor(
    private val buildForgotPasswordRequestBodyUseCase: BuildForgotPasswordRequestBodyUseCase,
    private val apiService: AuthenticationService
) : RequestForgotPasswordUseCase {

    override fun invoke(
        requestValues: RequestForgotPasswordUseCase.RequestValues
    ) : Single<RequestForgotPasswordUseCase.ResponseValues> {
        // The call runs only after the body has been built; the built result's request field is
        // what is sent.
        return buildRequestBody(requestValues.userName)
            .flatMap { buildRequestBodyResponse ->
                makeForgotPasswordCall(buildRequestBodyResponse.request)
            }
            .flatMap { apiResponse ->
                convertToFinalResponseValues(apiResponse)
            }
    }

    // Use Case Execution Methods -----------------------------------------------------------------

    private fun buildRequestBody(
        userName: String
    ) : Single<BuildForgotPasswordRequestBodyUseCase.ResponseValues> {
        return buildForgotPasswordRequestBodyUseCase.invoke(
            BuildForgotPasswordRequestBodyUseCase.RequestValues(
                userName
            )
        )
    }

    private fun makeForgotPasswordCall(
        requestBody: ForgotPasswordRequest
    ) : Single<ForgotPasswordResponse> {
        return apiService.forgotPassword(requestBody)
    }

    private fun convertToFinalResponseValues(
        response : ForgotPasswordResponse
    ) : Single<RequestForgotPasswordUseCase.ResponseValues> {
        // Wraps the reply unchanged, so whatever the server returned, including any error details
        // inside it, reaches the caller as is.
        return Single.just(RequestForgotPasswordUseCase.ResponseValues(response))
    }
}
