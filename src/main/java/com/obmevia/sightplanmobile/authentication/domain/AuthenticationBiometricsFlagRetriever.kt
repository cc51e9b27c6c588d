/*
 * Decides whether to offer biometric re-authentication to the current user. Only when the app
 * session is in the ReAuthRequired state does it read that user's stored biometrics toggle,
 * waiting synchronously for the lookup to finish.
 */
package com.obmevia.sightplanmobile.authentication.domain

import app.biometrics.ToggleState
import app.session2.AppSessionState
import biometrics.usecase.UserIdRequestValues
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.biometrics.domain.GetUserBiometricsStateUseCase
import javax.inject.Inject

class AuthenticationBiometricsFlagRetriever @Inject constructor(
    private val activeUserSession: ActiveUserSession,
    private val getUserBiometricsStateUseCase: GetUserBiometricsStateUseCase
) {

    private fun getUserBiometricStateForUserId(): ToggleState {
        // The !! throws NullPointerException when the stored credentials carry no user id.
        val userId = activeUserSession.getCurrentUserCredentials().userId!!
        val requestValues = UserIdRequestValues(userId)
        // blockingGet holds the calling thread until the use case emits, and throws if the lookup
        // fails.
        val response = getUserBiometricsStateUseCase.getUserBiometricsState(requestValues).blockingGet()
        return response.biometricsState
    }

    fun checkCurrentUserHasBiometricsEnabled(): Boolean {
        val currentSessionState = activeUserSession.getCurrentAppSession().currentAppState
        // Any other session state skips the lookup and counts as disabled, so the result is true
        // only for ReAuthRequired combined with an ENABLED toggle.
        val userBiometricsState = if(currentSessionState == AppSessionState.ReAuthRequired) {
            getUserBiometricStateForUserId()
        } else ToggleState.DISABLED
        return userBiometricsState == ToggleState.ENABLED
    }
}
