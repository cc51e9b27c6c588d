/*
 * Refreshes the stored credentials from a session heartbeat response. invoke defers the work into
 * a Completable, while callInvokeUpdate runs it at once on the calling thread. The update loads
 * the saved credentials and replaces the heartbeat interval and the absolute expiry. Where the
 * response provides them, it also replaces the Intercom token and the sync session values. It then
 * saves a new UserCredentials with every other field copied unchanged.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.domain.PersistSessionHeartbeatResponseUseCase.RequestValues
import app.credentials.migration.UserCredentials
import app.credentials.migration.UserCredentialsSourceWrapper
import app.media2.AppDate
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

class PersistSessionHeartbeatResponseUseCaseImpl @Inject constructor(
        private val userCredentialsRepository: UserCredentialsSourceWrapper
) : PersistSessionHeartbeatResponseUseCase {

    private fun updatePersistedSessionValues(requestValues: RequestValues) {
        val response = requestValues.response

        val sessionAbsoluteValidUntil = AppDate.parseDate(response.sessionAbsoluteValidUntil).time
        val existingUserCredentials = userCredentialsRepository.loadCredentials()
        val sessionHeartbeatSeconds = response.sessionHeartbeatSeconds
        // A null or empty token in the response keeps the stored one.
        val intercomJwt = if (!response.intercomJwt.isNullOrEmpty()) {
            response.intercomJwt
        } else {
            existingUserCredentials.intercomJwt
        }

        // if the sync session has changed update all of the persisted sync values.
        val syncUser: String?
        val syncCookie: String?
        if (response.syncSessionChanged) {
            // When the response reports a changed sync session, both the id and the cookie must be
            // present. Otherwise checkNotNull throws IllegalStateException with the given message,
            // and nothing is saved.
            syncCookie = checkNotNull(response.syncSession?.cookie) { "Sync Session cookie name is null!" }
            syncUser = checkNotNull(response.syncSession?.id) { "Sync Session id is null!" }
        } else {
            // If the session is unchanged, the stored session id and cookie name are reused as
            // they are.
            syncUser = existingUserCredentials.syncSessionId
            syncCookie = existingUserCredentials.syncCookieName
        }

        // The local syncUser holds the session id and fills the syncSessionId position. The legacy
        // syncUser and syncPass are copied from storage.
        val newUserCredentials = UserCredentials(existingUserCredentials.username,
                existingUserCredentials.password,
                syncUser,
                syncCookie,
                existingUserCredentials.syncUser,
                existingUserCredentials.syncPass,
                existingUserCredentials.userId,
                existingUserCredentials.authCookie,
                existingUserCredentials.isCleared,
                existingUserCredentials.credentialsAreFromSingleSignOn,
                existingUserCredentials.databaseEncryptionKey,
                existingUserCredentials.conflictResolutionMode,
                sessionHeartbeatSeconds,
                sessionAbsoluteValidUntil,
                intercomJwt)

        userCredentialsRepository.saveCredentials(newUserCredentials)
    }

    override operator fun invoke(requestValues: RequestValues): Completable
            = Completable.fromCallable { updatePersistedSessionValues(requestValues) }

    companion object {
        /**
         * Runs the update synchronously without the Completable, so errors are thrown straight to
         * the caller.
         */
        @JvmStatic
        fun callInvokeUpdate(useCase: PersistSessionHeartbeatResponseUseCaseImpl, requestValues: RequestValues) =
            useCase.updatePersistedSessionValues(requestValues)
    }
}
