/*
 * Compares a given password with the password in the active user session's current credentials.
 * invoke wraps the comparison in a Single that reads the credentials only on subscription, and the
 * companion function performs the same comparison synchronously.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class CheckForPasswordMatchUseCaseImpl @Inject constructor(
    private val activeUserSession: ActiveUserSession
) : CheckForPasswordMatchUseCase {

    override operator fun invoke(requestValues: CheckForPasswordMatchUseCase.RequestValues): Single<CheckForPasswordMatchUseCase.ResponseValues> {
        return Single.fromCallable {
            checkInputMatchesPersistedPassword(requestValues.passwordToCheck)
        }
    }

    /**
     * Kotlin == compares the strings exactly and is case-sensitive. If the stored password is
     * null, it never matches the non-null input.
     */
    private fun checkInputMatchesPersistedPassword(passwordInput: String) =
        CheckForPasswordMatchUseCase.ResponseValues(
            isAMatch = activeUserSession.currentUserCredentials.password == passwordInput
        )

    companion object {
        @JvmStatic
        fun callMakeRxCall(
            useCase: CheckForPasswordMatchUseCaseImpl,
            requestValues: CheckForPasswordMatchUseCase.RequestValues
        ): CheckForPasswordMatchUseCase.ResponseValues = useCase.checkInputMatchesPersistedPassword(requestValues.passwordToCheck)
    }
}
