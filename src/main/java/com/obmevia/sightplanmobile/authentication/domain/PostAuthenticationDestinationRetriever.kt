/*
 * Picks the screen to open after authentication. On success it is the main activity only when the
 * active session's state is Current, and the sync activity for any other state; on error it is
 * always None.
 */
package com.obmevia.sightplanmobile.authentication.domain

import app.session2.AppSessionState
import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.authentication.ui.PostAuthenticationDestination
import javax.inject.Inject

class PostAuthenticationDestinationRetriever @Inject constructor(
    private val activeUserSession: ActiveUserSession
) {

    val postAuthenticationDestinationForSuccess: PostAuthenticationDestination
        get() {
            val appSession = activeUserSession.currentAppSession

            return if (appSession.currentAppState == AppSessionState.Current) {
                PostAuthenticationDestination.NavigateToMainActivity
            } else {
                PostAuthenticationDestination.NavigateToSyncActivity
            }
        }

    val postAuthenticationDestinationForError: PostAuthenticationDestination.None
        get() = PostAuthenticationDestination.None
}
