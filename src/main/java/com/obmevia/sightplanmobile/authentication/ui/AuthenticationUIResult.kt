/*
 * Wraps an authentication outcome as success, error, or a separate MFA error, each carrying the
 * notice action to present with it.
 */
package com.obmevia.sightplanmobile.authentication.ui

sealed class AuthenticationUIResult(open val notice: AuthenticationNoticeUIAction) {
    data class Success(
        override val notice: AuthenticationNoticeUIAction
    ) : AuthenticationUIResult(notice)

    data class Error(
        override val notice: AuthenticationNoticeUIAction
    ) : AuthenticationUIResult(notice)

    data class ErrorMFA(
        override val notice: AuthenticationNoticeUIAction
    ) : AuthenticationUIResult(notice)
}
