/*
 * Builds the SSO authentication request body from the SAML success parameters. The sync parameters
 * become a map, which is then merged with the biometrics flag, a fixed cblSession value of true
 * and the app deployment id. invoke defers this work into a Single, while the companion function
 * runs it synchronously on a given instance.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.domain.BuildSSOAuthenticationRequestBodyUseCase.RequestValues
import com.obmevia.sightplanmobile.authentication.domain.BuildSSOAuthenticationRequestBodyUseCase.ResponseValues
import com.obmevia.sightplanlib.model.misc.SPDeployment
import com.obmevia.sightplanmobile.authentication.ui.SamlSuccessParams
import app.display.ClientDeploymentIdRetriever
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class BuildSSOAuthenticationRequestBodyUseCaseImpl @Inject constructor(
    private val authenticationBiometricsFlagRetriever: AuthenticationBiometricsFlagRetriever,
    private val clientDeploymentIdRetriever: ClientDeploymentIdRetriever
) : BuildSSOAuthenticationRequestBodyUseCase {

    /**
     * Nothing is built until subscription, so a missing deployment id reaches the subscriber as an
     * IllegalStateException error instead of being thrown here.
     */
    override operator fun invoke(requestValues: RequestValues): Single<ResponseValues> {
        return Single.fromCallable {
            buildRequestBody(requestValues.samlSuccessParams)
        }
    }

    private fun buildRequestBody(samlSuccessParams: SamlSuccessParams): ResponseValues {
        // The fixed entries are merged with plus, so if syncParams already holds a biometrics,
        // cblSession or clientDeploymentId key, the right-hand value replaces it.
        val requestBody = createUserAuthRequestBody(samlSuccessParams).plus(
            mapOf(
                "biometrics" to authenticationBiometricsFlagRetriever.checkCurrentUserHasBiometricsEnabled(),
                "cblSession" to true,
                "clientDeploymentId" to (SPDeployment.appDeploymentId
                    ?: throw IllegalStateException("ClientDeploymentId is null!"))
            )
        )
        return ResponseValues(requestBody)
    }

    private fun createUserAuthRequestBody(samlSuccessParams: SamlSuccessParams): Map<String, Any> =
        with(samlSuccessParams) {
            // If the same key appears more than once, toMap keeps the last value.
            syncParams.map { (key, value) -> key to value }
                .toMap()
        }

    companion object {
        @JvmStatic
        fun callToRequestBodyImpl(builder: BuildSSOAuthenticationRequestBodyUseCaseImpl, requestValues: RequestValues): ResponseValues =
            builder.buildRequestBody(requestValues.samlSuccessParams)
    }
}
