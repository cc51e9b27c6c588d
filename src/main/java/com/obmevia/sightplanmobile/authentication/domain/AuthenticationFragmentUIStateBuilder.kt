package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationFragmentArgs
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationFragmentUIState
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationMFAFragmentArgs
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationScreenMode
import javax.inject.Inject

/**
 * Maps the screen mode from navigation args to the initial screen state. Every state built here
 * starts with isAllowedToMakeAuthRequest false.
 */
class AuthenticationFragmentUIStateBuilder @Inject constructor(
    private val activeUserSession: ActiveUserSession
) {


    private fun buildStateForBiometricAuth(): AuthenticationFragmentUIState {
        // The flag comes from the stored credentials, not from the use case lookup in
        // AuthenticationBiometricsFlagRetriever.
        val biometricsReAuthEnabled = activeUserSession.getCurrentUserCredentials().biometricsEnabled
        // The !! throws if the stored credentials have no username, so both re-auth modes need
        // current credentials to exist.
        val username = activeUserSession.getCurrentUserCredentials().username!!
        return AuthenticationFragmentUIState.BiometricsAuth(
            username = username,
            usernameFieldPopulated = false,
            biometricsAuthEnabled = biometricsReAuthEnabled,
            isAllowedToMakeAuthRequest = false,
            isLoadingAuthRequest = false
        )
    }

    private fun buildStateForCredentialsReAuth(): AuthenticationFragmentUIState {
        val biometricsReAuthEnabled = activeUserSession.getCurrentUserCredentials().biometricsEnabled
        val username = activeUserSession.getCurrentUserCredentials().username!!
        return AuthenticationFragmentUIState.CredentialsReAuth(
            username = username,
            usernameFieldPopulated = false,
            biometricsReAuthEnabled = biometricsReAuthEnabled,
            isAllowedToMakeAuthRequest = false
        )
    }

    private fun buildStateForLogin(orgNameText: String?): AuthenticationFragmentUIState {
        // The org name field is enabled only for a non-empty org name. Null and "" both leave it
        // disabled.
        val showOrgNameField = orgNameText != null &&  orgNameText.isNotEmpty()
        return AuthenticationFragmentUIState.Login(
            usernameFieldEnabled = false,
            orgNameText = orgNameText,
            orgNameFieldEnabled = showOrgNameField,
            usernameFieldPopulated = false,
            passwordFieldPopulated = false,
            isAllowedToMakeAuthRequest = false
        )
    }

    fun buildStateFromAuthenticationFragmentArgs(bundleArgs: AuthenticationFragmentArgs): AuthenticationFragmentUIState {
        return when (bundleArgs.mode) {
            AuthenticationScreenMode.LOGIN -> buildStateForLogin(bundleArgs.orgName)
            AuthenticationScreenMode.CREDENTIALS_REAUTH -> buildStateForCredentialsReAuth()
            AuthenticationScreenMode.BIOMETRICS_AUTH -> buildStateForBiometricAuth()
        }
    }

    /**
     * This repeats the mapping for the MFA args, which carry the same mode and orgName. Keep both
     * overloads in step when adding a mode.
     */
    fun buildStateFromAuthenticationMFAFragmentArgs(bundleArgs: AuthenticationMFAFragmentArgs): AuthenticationFragmentUIState {
        return when(bundleArgs.mode) {
            AuthenticationScreenMode.LOGIN -> buildStateForLogin(bundleArgs.orgName)
            AuthenticationScreenMode.CREDENTIALS_REAUTH -> buildStateForCredentialsReAuth()
            AuthenticationScreenMode.BIOMETRICS_AUTH -> buildStateForBiometricAuth()
        }
    }
}
