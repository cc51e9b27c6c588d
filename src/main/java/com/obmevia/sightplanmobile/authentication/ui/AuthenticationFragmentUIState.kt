/*
 * Holds three distinct screen states, each with a loading flag, a single-sign-on flag and whether
 * the confirmation button is enabled.
 */
package com.obmevia.sightplanmobile.authentication.ui

/**
 * Being sealed, a `when` over these states can be exhaustive without an else branch.
 */
sealed interface AuthenticationFragmentUIState {
    data class Login(
        val isLoading: Boolean = false,
        val orgName: String?,
        val isSso: Boolean,
        val canClickConfirmationButton: Boolean,
        val canRequestForgotPassword: Boolean,
        val keyboardIsOpen: Boolean,
    ) : AuthenticationFragmentUIState

    /**
     * Unlike BiometricsAuth, userName may be null here.
     */
    data class CredentialsReAuth(
        val userName: String?,
        val isLoading: Boolean = false,
        val isSso: Boolean,
        val canClickConfirmationButton: Boolean,
    ) : AuthenticationFragmentUIState

    data class BiometricsAuth(
        val userName: String,
        val isLoading: Boolean = false,
        val isSso: Boolean,
        val canClickConfirmationButton: Boolean,
        val keyboardIsOpen: Boolean
    ) : AuthenticationFragmentUIState
}
