/*
 * Logs a user in with a username, password and OTP code. It builds a request body through another
 * use case, sends it to the standard authentication endpoint, then validates and stores the reply
 * before emitting it. Each step returns an Rx Single or Completable chained with flatMap or
 * andThen, so nothing runs until the result is subscribed. An error in any step ends the chain and
 * later steps are skipped. The username and password from the caller's request are carried to the
 * persist step, which is told this is not an SSO login.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.domain.RequestAuthenticationUseCase.RequestValues
import com.obmevia.sightplanmobile.authentication.domain.RequestAuthenticationUseCase.ResponseValues
import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse
import com.obmevia.sightplanmobile.authentication.data.AuthenticationService
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import timber.log.Timber

class RequestAuthenticationUseCaseImpl @Inject constructor(
    private val authenticationService: AuthenticationService,
    private val validateAuthenticationResponseUseCase: ValidateAuthenticationResponseUseCase,
    private val buildAuthenticationRequestBodyUseCase: BuildAuthenticationRequestBodyUseCase,
    private val persistAuthenticationResponseUseCase: PersistAuthenticationResponseUseCase
) : RequestAuthenticationUseCase {

    override fun invoke(
        requestValues: RequestValues
    ): Single<ResponseValues> {
        // The body must be built before the call can be made, and the reply must be validated
        // before it is persisted, so a rejected reply is never stored.
        return buildRequestBody(requestValues)
            .flatMap { buildRequestBodyResponse ->
                makeAuthRequest(buildRequestBodyResponse)
            }
            .flatMap { authenticationResponse ->
                validateAndPersistAuthResponse(authenticationResponse, requestValues.username, requestValues.password)
            }
    }

    // Use Case Execution Methods -----------------------------------------------------------------

    private fun buildRequestBody(
        requestValues: RequestValues
    ) : Single<BuildAuthenticationRequestBodyUseCase.ResponseValues> {
        return buildAuthenticationRequestBodyUseCase.invoke(
            BuildAuthenticationRequestBodyUseCase.RequestValues(
                requestValues.username,
                requestValues.password,
                requestValues.otpCode
            )
        )
    }

    private fun makeAuthRequest(
        responseValues: BuildAuthenticationRequestBodyUseCase.ResponseValues
    ) : Single<AuthenticationResponse> {
        return authenticationService.requestAuthStandardEndpoint(responseValues.requestBody)
    }

    private fun validateAndPersistAuthResponse(
        authenticationResponse : AuthenticationResponse,
        username: String,
        password: String
    ): Single<ResponseValues> {
        // Uses a safe call on user, so a reply without a user logs "null" instead of throwing.
        Timber.v("Validating and persisting authentication response for user: ${authenticationResponse.user?.name}")

        // andThen subscribes to the persist Completable only after validation completes; if
        // validation errors, persistence and the final value are skipped and the error reaches the
        // subscriber.
        return validateAuthResponse(authenticationResponse)
            .andThen(persistResponseToCredentialsStore(authenticationResponse, username, password))
            .andThen(convertToFinalResponseValues(authenticationResponse))
    }

    private fun persistResponseToCredentialsStore(
        authenticationResponse : AuthenticationResponse,
        userName: String,
        password: String
    ): Completable {
        // The stored username and password are the ones the caller submitted, not values read from
        // the reply, and isSso is false to mark a password-based login.
        return persistAuthenticationResponseUseCase.invoke(PersistAuthenticationResponseUseCase.RequestValues(
            response = authenticationResponse,
            userName = userName,
            password = password,
            isSso = false
        ))
    }

    private fun validateAuthResponse(
        authenticationResponse : AuthenticationResponse
    ): Completable {
        return validateAuthenticationResponseUseCase.invoke(ValidateAuthenticationResponseUseCase.RequestValues(
            authenticationResponse
        ))
    }

    private fun convertToFinalResponseValues(
        authenticationResponse : AuthenticationResponse
    ) : Single<ResponseValues> {
        // The reply is already in hand here, so Single.just wraps it as the value the chain emits
        // once persistence completes.
        return Single.just(ResponseValues(authenticationResponse))
    }
}
