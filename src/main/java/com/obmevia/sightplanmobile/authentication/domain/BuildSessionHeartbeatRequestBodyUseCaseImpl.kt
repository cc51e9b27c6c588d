/*
 * Builds the session heartbeat request. invoke takes the current user's id, asks the biometrics
 * use case for that user's toggle state, and then turns the state into a SessionHeartbeatRequest
 * holding the app deployment id and a biometrics boolean. The companion function skips the lookup,
 * builds the body for a supplied toggle state and blocks until it is ready.
 */
package com.obmevia.sightplanmobile.authentication.domain

import app.biometrics.ToggleState
import com.obmevia.sightplanlib.model.misc.SPDeployment
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.authentication.data.SessionHeartbeatRequest
import com.obmevia.sightplanmobile.biometrics.domain.GetUserBiometricsStateUseCase
import app.display.ClientDeploymentIdRetriever
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import biometrics.usecase.BiometricsStateResponseValues
import biometrics.usecase.UserIdRequestValues

class BuildSessionHeartbeatRequestBodyUseCaseImpl @Inject constructor(
    private val getUserBiometricsStateUseCase: GetUserBiometricsStateUseCase,
    private val activeUserSession: ActiveUserSession,
    private val clientDeploymentIdRetriever: ClientDeploymentIdRetriever
) : BuildSessionHeartbeatRequestBodyUseCase {

    override operator fun invoke(): Single<SessionHeartbeatRequest> {
        return getUserBiometricsState()
            .flatMap { responseValues -> buildRequestBody(responseValues.biometricsState) }
    }

    /**
     * Only ToggleState.ENABLED gives biometrics = true, and every other state gives false. A null
     * deployment id fails the Single with IllegalStateException.
     */
    private fun buildRequestBody(userBiometricState: ToggleState): Single<SessionHeartbeatRequest> {
        return Single.fromCallable {
            SessionHeartbeatRequest(
                clientDeploymentId = SPDeployment.appDeploymentId
                    ?: throw IllegalStateException("ClientDeploymentId is null!"),
                biometrics = userBiometricState == ToggleState.ENABLED
            )
        }
    }

    private fun getUserBiometricsState(): Single<BiometricsStateResponseValues> {
        // This runs when invoke is called rather than on subscription, so a null userId throws
        // NullPointerException to the caller instead of erroring the Single.
        val userId = activeUserSession.currentUserCredentials.userId!!
        val requestValues = UserIdRequestValues(userId)
        return getUserBiometricsStateUseCase.getUserBiometricsState(requestValues)
    }

    /**
     * blockingGet runs the Single on the calling thread and throws a missing deployment id as an
     * exception there.
     */
    companion object {
        /**
         * The heartbeat body for the given biometrics toggle.
         */
        @JvmStatic
        fun callInvoke(builder: BuildSessionHeartbeatRequestBodyUseCaseImpl, toggleState: ToggleState): SessionHeartbeatRequest =
            builder.buildRequestBody(toggleState).blockingGet()
    }
}
