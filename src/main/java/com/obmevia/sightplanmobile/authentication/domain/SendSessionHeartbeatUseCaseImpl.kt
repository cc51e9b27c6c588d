/*
 * Sends a session heartbeat and applies its result. It builds the request, posts it through
 * AuthenticationService, refreshes the Intercom user token, persists the response, and finally
 * restarts sync when the response flags a changed sync session. The steps run in that order as one
 * Rx chain. An error from building, sending, persisting or restarting ends the Completable with
 * that error and skips the steps after it.
 */
package com.obmevia.sightplanmobile.authentication.domain

import app.di2.AppSession
import com.obmevia.sightplanmobile.authentication.data.AuthenticationService
import com.obmevia.sightplanmobile.authentication.data.SessionHeartbeatRequest
import com.obmevia.sightplanmobile.authentication.data.SessionHeartbeatResponse
import io.intercom.android.sdk.Intercom
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import timber.log.Timber

class SendSessionHeartbeatUseCaseImpl @Inject constructor(
        private val buildSessionHeartbeatRequestBodyUseCase: BuildSessionHeartbeatRequestBodyUseCase,
        private val persistSessionHeartbeatResponseUseCase: PersistSessionHeartbeatResponseUseCase,
        private val authenticationService: AuthenticationService,
        private val restartSyncSessionUseCase: RestartSyncSessionUseCase
) : SendSessionHeartbeatUseCase {

    override fun invoke(): Completable {
        return buildRequestBody()
                .flatMap(this::makeHeartbeatCall)
                .flatMap(this::updateSessionValues)
                .flatMapCompletable { apiResponse ->
                    restartSyncIfNecessary(apiResponse.syncSessionChanged)
                }
    }

    private fun buildRequestBody(): Single<SessionHeartbeatRequest> {
        return buildSessionHeartbeatRequestBodyUseCase.invoke()
    }

    private fun makeHeartbeatCall(request: SessionHeartbeatRequest): Single<SessionHeartbeatResponse> {
        return authenticationService.sendHeartbeat(request)
    }

    private fun updateSessionValues(response: SessionHeartbeatResponse): Single<SessionHeartbeatResponse> {
        val requestValues = PersistSessionHeartbeatResponseUseCase.RequestValues(
                response
        )

        // The JWT is set only when AppSession holds an Intercom client and the response carries a
        // token. An IllegalStateException from this block is swallowed, so the Intercom step never
        // fails the heartbeat.
        try {
            AppSession.getInstance().intercomClient?.apply {
                val newToken = response.intercomJwt
                Timber.d("Updating user token")
                newToken?.also { Intercom.client().setUserJwt(it) }
            }
        } catch (error: IllegalStateException) {
            // Ignored so the heartbeat still completes
        }

        // andThen re-emits the same response only after persistence completes, so the sync-restart
        // decision always follows a successful save.
        return persistSessionHeartbeatResponseUseCase.invoke(requestValues)
                .andThen(Single.just(response))
    }

    /**
     * A false flag completes at once; a true one hands the whole outcome, including errors, to the
     * restart use case.
     */
    private fun restartSyncIfNecessary(shouldRestartSync: Boolean): Completable {
        return if (shouldRestartSync) {
            restartSyncSessionUseCase.invoke()
        } else {
            Completable.complete()
        }
    }

}
