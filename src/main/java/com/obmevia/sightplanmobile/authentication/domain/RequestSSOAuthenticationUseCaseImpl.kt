/*
 * Completes a single sign-on login from the SAML success parameters the UI received. It builds a
 * request body from those parameters and sends it to an alternate endpoint whose URL is the
 * parameters' syncUrl. It then validates the reply, persists it marked as SSO with no password,
 * and emits it. The steps are chained Rx calls, so nothing runs until subscription, and the first
 * error ends the chain.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse
import com.obmevia.sightplanmobile.authentication.data.AuthenticationService
import com.obmevia.sightplanmobile.authentication.ui.SamlSuccessParams
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import timber.log.Timber

class RequestSSOAuthenticationUseCaseImpl @Inject constructor(
    private val authenticationService: AuthenticationService,
    private val validateAuthenticationResponseUseCase: ValidateAuthenticationResponseUseCase,
    private val buildSSOAuthenticationRequestBodyUseCase: BuildSSOAuthenticationRequestBodyUseCase,
    private val persistAuthenticationResponseUseCase: PersistAuthenticationResponseUseCase
) : RequestSSOAuthenticationUseCase {

    override fun invoke(
        requestValues: RequestSSOAuthenticationUseCase.RequestValues
    ): Single<RequestSSOAuthenticationUseCase.ResponseValues> {
        // The parameters are kept in a local because both the body-building step and the network
        // call need them.
        val samlSuccessParams = requestValues.samlSuccessParams

        // Building the body must finish before the request is sent, and validation runs before
        // persistence so a rejected reply is never stored.
        return buildRequestBody(samlSuccessParams)
            .flatMap { buildRequestBodyResponse ->
                makeAuthRequest(buildRequestBodyResponse.requestBody, samlSuccessParams)
            }
            .flatMap { authenticationResponse ->
                validateAndPersistAuthResponse(authenticationResponse)
            }
    }

    // Use Case Execution Methods -----------------------------------------------------------------

    private fun buildRequestBody(
        samlSuccessParams: SamlSuccessParams
    ): Single<BuildSSOAuthenticationRequestBodyUseCase.ResponseValues> {
        return buildSSOAuthenticationRequestBodyUseCase.invoke(
            BuildSSOAuthenticationRequestBodyUseCase.RequestValues(samlSuccessParams)
        )
    }

    private fun makeAuthRequest(
        requestBody: Map<String, Any>,
        samlSuccessParams: SamlSuccessParams
    ): Single<AuthenticationResponse> {
        // The endpoint URL is not fixed but comes from each SAML result, so different logins may
        // reach different servers.
        val ssoSyncUrl = samlSuccessParams.syncUrl
        return authenticationService.requestAuthAlternateEndpoint(ssoSyncUrl, requestBody)
    }

    private fun validateAndPersistAuthResponse(
        authenticationResponse: AuthenticationResponse
    ): Single<RequestSSOAuthenticationUseCase.ResponseValues> {
        // Uses a safe call on user, so a reply without a user logs "null" instead of throwing.
        Timber.v("Validating and persisting authentication response for user: ${authenticationResponse.user?.name}")

        // andThen subscribes to persistence only after validation completes, and the final value
        // is emitted only after persistence completes.
        return validateAuthResponse(authenticationResponse)
            .andThen(persistResponseToCredentialsStore(authenticationResponse))
            .andThen(convertToFinalResponseValues(authenticationResponse))
    }

    private fun persistResponseToCredentialsStore(
        authenticationResponse: AuthenticationResponse
    ): Completable {
        // No password exists in an SSO login, so null is stored. The username comes from the
        // reply's user and is null when the reply has no user.
        return persistAuthenticationResponseUseCase.invoke(PersistAuthenticationResponseUseCase.RequestValues(
            response = authenticationResponse,
            userName = authenticationResponse.user?.name,
            password = null,
            isSso = true
        ))
    }

    private fun validateAuthResponse(
        authenticationResponse: AuthenticationResponse
    ): Completable {
        return validateAuthenticationResponseUseCase.invoke(ValidateAuthenticationResponseUseCase.RequestValues(
            authenticationResponse
        ))
    }

    private fun convertToFinalResponseValues(
        authenticationResponse: AuthenticationResponse
    ) : Single<RequestSSOAuthenticationUseCase.ResponseValues> {
        // Wraps the validated reply as the single value emitted to the caller.
        return Single.just(RequestSSOAuthenticationUseCase.ResponseValues(authenticationResponse))
    }
}
