package com.obmevia.sightplanmobile.authentication.ui

/**
 * The outcome of checking a password against the stored passwords.
 */
sealed interface PasswordMatchUIResult {
    /**
     * Singletons with no data, so a failure gives the UI no reason.
     */
    object Success : PasswordMatchUIResult
    object Fail : PasswordMatchUIResult
}
