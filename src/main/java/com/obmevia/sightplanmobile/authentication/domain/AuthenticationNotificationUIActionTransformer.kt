/*
 * Turns the notification attached to an authentication response into the UI action the screen
 * shows, each carrying where to go once it is dismissed. The success and error entry points take
 * their dismissal destination from PostAuthenticationDestinationRetriever, then dispatch on the
 * notification's action string to the alert, flash or browser builder. Alert splits again on the
 * URL-button flag into a plain dialog or a dialog with a link. A builder throws
 * InvalidAuthenticationResponseException when a field its action needs is missing. A missing
 * notification or an unknown action falls back to the generic error alert, except that an unknown
 * action on success yields None.
 */
package com.obmevia.sightplanmobile.authentication.domain

import app.status.DynamicString
import app.status.StringResource
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse
import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponseNotification
import com.obmevia.sightplanmobile.authentication.ui.AuthenticationNoticeUIAction
import com.obmevia.sightplanmobile.authentication.ui.PostAuthenticationDestination
import javax.inject.Inject

class AuthenticationNotificationUIActionTransformer @Inject constructor(
    private val postAuthenticationDestinationRetriever: PostAuthenticationDestinationRetriever
) {

    /**
     * Chooses between the two dialog shapes; both apply the same cancel-title check.
     */
    private fun createAlertAction(
        responseNotification: AuthenticationResponseNotification,
        dismissalAction: PostAuthenticationDestination
    ): AuthenticationNoticeUIAction {
        return if (responseNotification.getUrlButtonFlag()) {
            createUrlAlertAction(responseNotification, dismissalAction)
        } else {
            createStandardAlertAction(responseNotification, dismissalAction)
        }

    }

    private fun createLinkAction(
        responseNotification: AuthenticationResponseNotification,
        dismissalAction: PostAuthenticationDestination
    ): AuthenticationNoticeUIAction {
        val url = responseNotification.url
        // A browser notification without a url throws instead of producing an action.
        if (url == null) {
            throw InvalidAuthenticationResponseException("Attempted to perform browser action, but url from response is null")
        } else {
            return AuthenticationNoticeUIAction.BrowserLink(url, dismissalAction)
        }
    }

    private fun createSimpleAction(
        responseNotification: AuthenticationResponseNotification,
        dismissalAction: PostAuthenticationDestination
    ): AuthenticationNoticeUIAction {
        // Flash uses only the message; the title and button fields are ignored.
        val messageText = responseNotification.message
        if (messageText == null) {
            throw InvalidAuthenticationResponseException("Attempted to perform flash action, but message is null")
        } else {
            return AuthenticationNoticeUIAction.SimpleAlert(
                message = DynamicString(messageText),
                postAuthenticationDestination = dismissalAction
            )
        }
    }

    private fun createStandardAlertAction(
        responseNotification: AuthenticationResponseNotification,
        dismissalAction: PostAuthenticationDestination
    ): AuthenticationNoticeUIAction {
        // The cancel title must be non-empty only when the cancel-button flag is set; null and ""
        // both throw. Without the flag, whatever title is present, null included, is wrapped as it
        // stands.
        if(responseNotification.getCancelButtonFlag()) {
            val cancelButtonTitle = responseNotification.cancelButtonTitle
            if(cancelButtonTitle.isNullOrEmpty()){
                throw InvalidAuthenticationResponseException("Attempted to perform alert action with custom cancel text, but cancel text is null")
            }
        }
        // A missing title or message becomes an empty string, so the dialog is still built when
        // both are absent.
        return AuthenticationNoticeUIAction.DialogAlert(
            title = DynamicString(responseNotification.alertTitle ?: ""),
            message = DynamicString(responseNotification.message ?: ""),
            cancelButtonTitle = DynamicString(responseNotification.cancelButtonTitle),
            postAuthenticationDestination = dismissalAction
        )
    }

    private fun createUrlAlertAction(
        responseNotification: AuthenticationResponseNotification,
        dismissalAction: PostAuthenticationDestination
    ): AuthenticationNoticeUIAction {
        // Unlike the standard dialog, this one requires a url no matter which flags are set.
        val url = responseNotification.url
        if(url == null){
            throw InvalidAuthenticationResponseException("Attempted to perform alert action with link, but url is null")
        }
        if(responseNotification.getCancelButtonFlag()) {
            val cancelButtonTitle = responseNotification.cancelButtonTitle
            if(cancelButtonTitle.isNullOrEmpty()){
                throw InvalidAuthenticationResponseException("Attempted to perform alert action with custom cancel text, but cancel text is null")
            }
        }
        // urlButtonTitle is wrapped without being validated.
        return AuthenticationNoticeUIAction.DialogAlert(
            title = DynamicString(responseNotification.alertTitle?: ""),
            message = DynamicString(responseNotification.message ?: ""),
            cancelButtonTitle = DynamicString(responseNotification.cancelButtonTitle),
            url = url,
            urlButtonTitle = DynamicString(responseNotification.urlButtonTitle),
            postAuthenticationDestination = dismissalAction
        )
    }


    /**
     * Used after a failed authentication. Every outcome, including a missing notification or an
     * action such as "redirect", leads to the error destination.
     */
    fun createFromAuthenticationResponseForError(response: AuthenticationResponse): AuthenticationNoticeUIAction {
        val notification = response.notification
        if(notification == null) {
            return createGeneralErrorUIAction()
        } else {
            val dismissalAction = postAuthenticationDestinationRetriever.postAuthenticationDestinationForError
            // Action strings are matched exactly and case-sensitively, so "Alert" falls through to
            // the generic error.
            return when(notification.action){
                "alert" -> createAlertAction(notification, dismissalAction)
                "flash" -> createSimpleAction(notification, dismissalAction)
                "browser" -> createLinkAction(notification, dismissalAction)
                else -> createGeneralErrorUIAction()
            }
        }
    }

    /**
     * A successful response with no notification still yields the generic error alert, and that
     * alert routes to the error destination rather than the success one.
     */
    fun createFromAuthenticationResponseForSuccess(response: AuthenticationResponse): AuthenticationNoticeUIAction {
        val notification = response.notification
        if(notification == null) {
            return createGeneralErrorUIAction()
        } else {
            val dismissalAction = postAuthenticationDestinationRetriever.postAuthenticationDestinationForSuccess
            // Here an unrecognized action means there is nothing to show, so None just forwards to
            // the success destination.
            return when(notification.action){
                "alert" -> createAlertAction(notification, dismissalAction)
                "flash" -> createSimpleAction(notification, dismissalAction)
                "browser" -> createLinkAction(notification, dismissalAction)
                else -> AuthenticationNoticeUIAction.None(
                    postAuthenticationDestination = dismissalAction
                )
            }
        }
    }

    /**
     * Shows the localized generic error string rather than server text, and always routes to the
     * error destination.
     */
    fun createGeneralErrorUIAction(): AuthenticationNoticeUIAction {
        val dismissalAction = postAuthenticationDestinationRetriever.postAuthenticationDestinationForError
        return AuthenticationNoticeUIAction.SimpleAlert(
            message = StringResource(R.string.error_generic_msg),
            postAuthenticationDestination = dismissalAction
        )
    }
}
