/*
 * Forces the user to re-authenticate by clearing the HTTP client's cached cookies, optionally
 * stopping sync, and then marking the persisted app session as ReAuthRequired. invoke runs these
 * steps when its Completable is subscribed, while clearSessionAndReAuth runs them immediately on
 * the calling thread.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.AppAccess
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject
import app.modes.ApiClient
import app.session2.AppSession
import app.session2.AppSessionState

class ForceUserReAuthUseCaseImpl @Inject constructor(
    private val obmeViaOkHttpClientWrapper: ApiClient,
    private val activeUserSession: ActiveUserSession
) : ForceUserReAuthUseCase {

    override fun invoke(requestValues: ForceUserReAuthUseCase.RequestValues): Completable {
        return Completable.fromAction { clearAndReAuth(requestValues) }
    }

    fun clearSessionAndReAuth(requestValues: ForceUserReAuthUseCase.RequestValues) = clearAndReAuth(requestValues)

    private fun clearAndReAuth(requestValues: ForceUserReAuthUseCase.RequestValues) {
        clearAllCachedCookies()
        if (requestValues.shouldKillSync) {
            stopSync()
        }
        updateAppStateToReAuthRequired()
    }

    private fun clearAllCachedCookies() {
        obmeViaOkHttpClientWrapper.clearCookies()
    }

    private fun stopSync() {
        // The sync repository is fetched from the application component rather than injected. The
        // stop is only posted to a handler, so replicators may still run after clearAndReAuth has
        // already set ReAuthRequired.
        val syncManager = AppAccess.component(AppAccess.application())
            .syncRepository
        // The sync is stopped on the sync manager's handler
        syncManager.upgradeHandler.post { syncManager.syncHandler.stopReplicators() }
    }

    private fun updateAppStateToReAuthRequired() {
        val appSession = activeUserSession.currentAppSession
        // Repeated calls persist nothing once the state is ReAuthRequired. Otherwise the session
        // is converted with toMutable, its state is set, and the result is wrapped in a new
        // AppSession and persisted.
        if (appSession.currentAppState != AppSessionState.ReAuthRequired) {
            activeUserSession.persistAppSession(
                AppSession(
                    activeUserSession.currentAppSession.toMutable().apply {
                        currentAppState = AppSessionState.ReAuthRequired
                    }
                )
            )
        }
    }

}
