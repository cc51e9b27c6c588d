/*
 * Checks that an authentication response carries a usable user and sync credentials, and throws
 * InvalidAuthenticationResponseException otherwise. invoke defers the check to subscription and
 * delivers the exception as the Completable's error, while validateResponse throws directly to its
 * caller. A valid response needs a user id and name, plus sync data. That is a sync session with
 * id, cookie and expiry or, only when syncSession is null, a legacy block with sync user and
 * password.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponse
import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponseSyncSession
import com.obmevia.sightplanmobile.authentication.data.AuthenticationResponseUser
import com.obmevia.sightplanmobile.authentication.data.LegacyAuthenticationResponseSyncSession
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

class ValidateAuthenticationResponseUseCaseImpl @Inject constructor() : ValidateAuthenticationResponseUseCase {

    override fun invoke(requestValues: ValidateAuthenticationResponseUseCase.RequestValues): Completable {
        return Completable.fromAction {
            validateResponse(requestValues)
        }
    }

    /**
     * Throws InvalidAuthenticationResponseException when the response is not valid.
     */
    fun validateResponse(requestValues: ValidateAuthenticationResponseUseCase.RequestValues) {
        if (!responseIsValid(requestValues.response)) {
            throw InvalidAuthenticationResponseException("Authentication Response is not valid!")
        }
    }

    private fun responseIsValid(response: AuthenticationResponse): Boolean {
        if (!userValid(response.user)) { return false }
        val syncSession = response.syncSession
        val sync = response.sync
        return when {
            // syncSession takes precedence. If it is present but missing its cookie, the response
            // fails even when a complete legacy sync block also exists.
            syncSession != null -> syncSessionValid(syncSession)
            sync != null -> legacySyncSessionValid(sync)
            else -> false
        }
    }

    private fun userValid(user: AuthenticationResponseUser?): Boolean {
        // A null user fails through the safe call, and the non-null id check smart-casts user for
        // the name access.
        return user?.id != null && user.name != null
    }

    private fun syncSessionValid(syncSession: AuthenticationResponseSyncSession): Boolean {
        return syncSession.let {
            it.id != null &&
            it.cookie != null &&
            it.expires != null
        }
    }

    private fun legacySyncSessionValid(syncSession: LegacyAuthenticationResponseSyncSession): Boolean {
        return syncSession.let {
            it.syncUser != null && it.syncPassword != null
        }
    }

}
