/*
 * Turns a successful authentication response into stored user credentials, then moves the app
 * session into the initial-sync state. invoke wraps both steps in a Completable, so nothing runs
 * until subscription. persistAuthResponse must finish before updateAppState, because the
 * encryption-key choice reads the current session state and updateAppState then overwrites it. The
 * persist step fills a credentials draft from the request and the response, picks either the
 * session-based or the legacy sync fields, saves the credentials, and then points the API client
 * at any returned apiBase. Every InvalidAuthenticationResponseException is thrown before anything
 * is saved.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.domain.PersistAuthenticationResponseUseCase.RequestValues
import app.credentials.migration.UserCredentials
import app.credentials.migration.UserCredentialsDraft
import app.credentials.migration.UserCredentialsSourceWrapper
import app.modes.ApiClient
import app.media2.AppDate
import app.session2.AppSession
import app.session2.AppSessionState
import app.session2.DelegatingAppSessionSource
import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse
import io.reactivex.rxjava3.core.Completable
import java.util.UUID
import javax.inject.Inject
import timber.log.Timber

class PersistAuthenticationResponseUseCaseImpl @Inject constructor(
    private val userCredentialsRepository: UserCredentialsSourceWrapper,
    private val appSessionRepository: DelegatingAppSessionSource,
    private val httpClientWrapper: ApiClient
) : PersistAuthenticationResponseUseCase {

    /**
     * Legacy path for responses that carry only a sync user and password. The session id and
     * cookie name are cleared so the two sync schemes are never stored together. Heartbeat and
     * absolute timeout keep whatever values the draft already had.
     */
    private fun addLegacySyncProperties(response: AuthenticationResponse, credsToPersist: UserCredentialsDraft) {
        val syncProperties = response.sync!!

        credsToPersist.syncSessionId = null
        credsToPersist.syncCookieName = null
        credsToPersist.syncUser = syncProperties.syncUser
        credsToPersist.syncPass = syncProperties.syncPassword
    }

    /**
     * Session-based path: copies the sync session id and cookie name, clears the legacy user and
     * password, and stores the heartbeat interval and the parsed expiry's time value. Both session
     * values are required; if either is missing, the method throws before any draft field is
     * changed.
     */
    @Throws(InvalidAuthenticationResponseException::class)
    private fun addNewSyncProperties(response: AuthenticationResponse, credsToPersist: UserCredentialsDraft) {
        val newSyncProperties = response.syncSession!!

        val sessionAbsoluteValidUntil = response.sessionAbsoluteValidUntil
        val sessionAbsoluteTimeout: Long
        sessionAbsoluteTimeout = if (sessionAbsoluteValidUntil != null) {
            val dateFormat = AppDate.parseDate(sessionAbsoluteValidUntil)
            dateFormat.time
        } else {
            throw InvalidAuthenticationResponseException("SessionAbsoluteTimeout value is null!")
        }

        val sessionHeartbeatSeconds = response.sessionHeartbeatSeconds
        val heartbeatSeconds = sessionHeartbeatSeconds
                ?: throw InvalidAuthenticationResponseException("Session Heartbeat seconds is null!")

        credsToPersist.syncSessionId = newSyncProperties.id
        credsToPersist.syncCookieName = newSyncProperties.cookie

        credsToPersist.syncUser = null
        credsToPersist.syncPass = null
        credsToPersist.sessionHeartbeatSeconds = heartbeatSeconds
        credsToPersist.sessionAbsoluteTimeout = sessionAbsoluteTimeout
    }

    /**
     * When a response has both syncSession and sync, the session-based fields win. For example,
     * with both present the draft gets the id and cookie, and syncUser and syncPass become null. A
     * response with neither fails the whole persist.
     */
    @Throws(InvalidAuthenticationResponseException::class)
    private fun addSyncProperties(response: AuthenticationResponse, credsToPersist: UserCredentialsDraft) {
        val newSyncSessionProperties = response.syncSession
        val legacySyncProperties = response.sync

        if (newSyncSessionProperties != null) {
            addNewSyncProperties(response, credsToPersist)
        } else if (legacySyncProperties != null) {
            addLegacySyncProperties(response, credsToPersist)
        } else {
            throw InvalidAuthenticationResponseException("No valid sync data!")
        }
    }

    /**
     * In ReAuthRequired the key already saved is reused, or null if the stored value fails the
     * hasText check. Otherwise a fresh random key is made only when the response enables mobile
     * encryption; in every other case the key is null. A null key is saved as a null
     * databaseEncryptionKey.
     */
    private fun getEncryptionKey(currentAppState: AppSessionState,
                                 userCredentialsRepository: UserCredentialsSourceWrapper,
                                 authenticationResponse: AuthenticationResponse): UUID? {
        return if (currentAppState == AppSessionState.ReAuthRequired) {
            // if the app session state is ReAuthRequired then
            // we've already authenticated once before and gone through the encryption key generation process.
            // We won't generate a new key
            val existingCreds = userCredentialsRepository.loadCredentials()
            val encryptionKey = existingCreds.databaseEncryptionKey
            if (com.facebook.imageutils.UiHelpers.hasText(encryptionKey)) {
                // UUID.fromString throws IllegalArgumentException if the stored text is not in
                // UUID form.
                UUID.fromString(encryptionKey)
            } else null
        } else if (authenticationResponse.enableMobileEncryption()) {
            // If the enableMobileEncryption flag is on, then generate our encryption key for the
            // local database
            UUID.randomUUID()
        } else null // The encryption on mobile feature has not been enabled
    }

    /**
     * Synchronous entry that persists the credentials only; it returns no Completable and leaves
     * the app session state unchanged.
     */
    @Throws(InvalidAuthenticationResponseException::class)
    fun persistResponse(requestValues: RequestValues) = persistAuthResponse(requestValues)

    @Throws(InvalidAuthenticationResponseException::class)
    private fun persistAuthResponse(requestValues: RequestValues) {
        val authenticationResponse = requestValues.response
        val authenticatedUser = authenticationResponse.user
        // A response without a user is rejected and nothing is stored.
        if (authenticatedUser != null) {
            val currentAppSessionState = appSessionRepository.source.session.currentAppState

            // Figure out if we need to generate a key for the encrypted local database
            val encryptionKey = getEncryptionKey(currentAppSessionState,
                    userCredentialsRepository,
                    authenticationResponse)

            val existingCredentials = userCredentialsRepository.loadCredentials()
            // Fields not assigned below, such as authCookie and isCleared, are saved with the
            // values this draft was built with from the stored credentials.
            val credsToPersist = UserCredentialsDraft(existingCredentials)

            credsToPersist.userId = authenticatedUser.id
            credsToPersist.username = requestValues.userName
            credsToPersist.password = requestValues.password
            credsToPersist.databaseEncryptionKey = encryptionKey?.toString()
            credsToPersist.conflictResolutionMode = authenticationResponse.conflictResolutionMode
            credsToPersist.credentialsAreFromSingleSignOn = requestValues.isSso

            val intercomJwt = authenticationResponse.intercomJwt
            // A null or empty token leaves the draft's earlier intercomJwt in place instead of
            // clearing it.
            if (!intercomJwt.isNullOrEmpty())
                credsToPersist.intercomJwt = intercomJwt

            // Runs before saving, so a response without usable sync data throws and the stored
            // credentials are left untouched.
            addSyncProperties(authenticationResponse, credsToPersist)

            // Persist our credentials
            userCredentialsRepository.saveCredentials(UserCredentials(credsToPersist.username,
                    credsToPersist.password,
                    credsToPersist.syncSessionId,
                    credsToPersist.syncCookieName,
                    credsToPersist.syncUser,
                    credsToPersist.syncPass,
                    credsToPersist.userId,
                    credsToPersist.authCookie,
                    credsToPersist.isCleared,
                    credsToPersist.credentialsAreFromSingleSignOn,
                    credsToPersist.databaseEncryptionKey,
                    credsToPersist.conflictResolutionMode,
                    credsToPersist.sessionHeartbeatSeconds,
                    credsToPersist.sessionAbsoluteTimeout,
                    credsToPersist.intercomJwt))

            // Update the apiBase
            val apiBase = authenticationResponse.apiBase
            // The REST base URL changes only when the response names one, and only after the
            // credentials were saved.
            apiBase?.let { httpClientWrapper.restApiUrl = it }

            Timber.v("Successfully persisted user credentials")
        } else throw InvalidAuthenticationResponseException("User is null!")
    }

    /**
     * Builds a mutable copy of the session, marks it as needing an initial sync with
     * hasExecutedCBLUpgrade set, and replaces the stored session through the repository.
     */
    private fun updateAppState() {
        val newSession = appSessionRepository.source.session.toMutable().apply {
            currentAppState = AppSessionState.InitialSync
            hasExecutedCBLUpgrade = true
        }

        appSessionRepository.setSession(AppSession(newSession))
    }

    /**
     * An exception from persisting becomes the Completable's error, and the state change is
     * skipped.
     */
    override operator fun invoke(requestValues: RequestValues): Completable {
        return Completable.fromAction {
            persistAuthResponse(requestValues)
            updateAppState()
        }
    }
}
