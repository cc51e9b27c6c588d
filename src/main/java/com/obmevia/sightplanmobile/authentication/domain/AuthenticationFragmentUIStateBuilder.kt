/*
 * Builds the first UI state of the authentication screen from either fragment's navigation
 * arguments. Both public entry points switch on the same screen mode and share three private
 * builders. Login takes only the organization name from the arguments, while the two
 * re-authentication modes read the username and single sign-on flag from the active session's
 * stored credentials at call time. Each state also starts out not loading.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationFragmentArgs
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationFragmentUIState
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationMFAFragmentArgs
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationScreenMode
import javax.inject.Inject

/**
 * Maps the screen mode from navigation args to the initial screen state. Every state built here
 * starts with its confirmation button disabled.
 */
class AuthenticationFragmentUIStateBuilder @Inject constructor(
    private val activeUserSession: ActiveUserSession
) {


    private fun buildStateForBiometricAuth(): AuthenticationFragmentUIState {
        val credentials = activeUserSession.getCurrentUserCredentials()
        // Credentials are read when the state is built, so the session must already hold a
        // username by then; the !! throws NullPointerException if it does not.
        val username = credentials.username!!
        return AuthenticationFragmentUIState.BiometricsAuth(
            userName = username,
            isLoading = false,
            isSso = credentials.credentialsAreFromSingleSignOn,
            canClickConfirmationButton = false,
            keyboardIsOpen = false
        )
    }

    /**
     * Uses the same credential source as the biometric state, but passes no keyboardIsOpen value.
     */
    private fun buildStateForCredentialsReAuth(): AuthenticationFragmentUIState {
        val credentials = activeUserSession.getCurrentUserCredentials()
        val username = credentials.username!!
        return AuthenticationFragmentUIState.CredentialsReAuth(
            userName = username,
            isLoading = false,
            isSso = credentials.credentialsAreFromSingleSignOn,
            canClickConfirmationButton = false
        )
    }

    /**
     * Signing in for an organization found by the single sign-on lookup shows its name; null and
     * "" both mean none.
     */
    private fun buildStateForLogin(orgNameText: String?): AuthenticationFragmentUIState {
        // For example, an orgName of "North" gives an SSO login showing "North", while "" gives a
        // plain login with isSso false and no name.
        val forOrganization = !orgNameText.isNullOrEmpty()
        return AuthenticationFragmentUIState.Login(
            isLoading = false,
            orgName = if (forOrganization) orgNameText else null,
            isSso = forOrganization,
            canClickConfirmationButton = false,
            canRequestForgotPassword = false,
            keyboardIsOpen = false
        )
    }

    /**
     * The when has no else branch, so adding a new AuthenticationScreenMode stops this from
     * compiling until the new mode is mapped.
     */
    fun buildStateFromAuthenticationFragmentArgs(bundleArgs: AuthenticationFragmentArgs): AuthenticationFragmentUIState {
        return when (bundleArgs.mode) {
            AuthenticationScreenMode.LOGIN -> buildStateForLogin(bundleArgs.orgName)
            AuthenticationScreenMode.CREDENTIALS_REAUTH -> buildStateForCredentialsReAuth()
            AuthenticationScreenMode.BIOMETRICS_AUTH -> buildStateForBiometricAuth()
        }
    }

    /**
     * Same mapping as the method above, applied to the MFA fragment's arguments, so the two must
     * be changed together.
     */
    fun buildStateFromAuthenticationMFAFragmentArgs(bundleArgs: AuthenticationMFAFragmentArgs): AuthenticationFragmentUIState {
        return when(bundleArgs.mode) {
            AuthenticationScreenMode.LOGIN -> buildStateForLogin(bundleArgs.orgName)
            AuthenticationScreenMode.CREDENTIALS_REAUTH -> buildStateForCredentialsReAuth()
            AuthenticationScreenMode.BIOMETRICS_AUTH -> buildStateForBiometricAuth()
        }
    }
}
