/*
 * Models the notice to present after authentication: a browser link, a simple alert, a dialog, or
 * nothing. Each variant overrides the destination to reach afterwards as a constructor property,
 * so it counts in data class equality and copy.
 */
package com.obmevia.sightplanmobile.authentication.ui

import app.status.DisplayText

sealed class AuthenticationNoticeUIAction(open val postAuthenticationDestination: PostAuthenticationDestination) {

    data class BrowserLink(
        val url: String,
        override val postAuthenticationDestination: PostAuthenticationDestination
    ) : AuthenticationNoticeUIAction(postAuthenticationDestination)

    data class SimpleAlert(
        val message: DisplayText,
        override val postAuthenticationDestination: PostAuthenticationDestination
    ) : AuthenticationNoticeUIAction(postAuthenticationDestination)

    /**
     * The URL and its button title default to null, so a dialog can be shown without a link.
     */
    data class DialogAlert(
        val title: DisplayText,
        val message: DisplayText,
        val cancelButtonTitle: DisplayText?,
        val url: String? = null,
        val urlButtonTitle: DisplayText? = null,
        override val postAuthenticationDestination: PostAuthenticationDestination
    ) : AuthenticationNoticeUIAction(postAuthenticationDestination)

    data class None(
        override val postAuthenticationDestination: PostAuthenticationDestination
    ) : AuthenticationNoticeUIAction(postAuthenticationDestination)

}
