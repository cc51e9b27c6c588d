/*
 * Checks the active user's absolute session deadline against the current time. It fails with
 * UserSessionAbsoluteTimeoutException once that deadline has passed. Each subscription to invoke
 * repeats the check, and the static helper runs it by blocking the calling thread.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanlib.useCases.appSession.ActiveUserSession
import com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.schedule.helpers.DateComparer
import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject
import org.joda.time.DateTime

class VerifySessionForAbsoluteTimeoutUseCaseImpl @Inject constructor(
        private val dateComparer: DateComparer<DateTime>,
        private val activeUserSession: ActiveUserSession
) : VerifySessionForAbsoluteTimeoutUseCase {

    override fun invoke(): Completable {
        return Completable.fromAction {
            // The deadline is read from the active credentials on every subscription, so a
            // refreshed session is checked against its new value.
            val absoluteExpiry = DateTime(
                    activeUserSession.currentUserCredentials.sessionAbsoluteTimeout
            )
            if (dateComparer.dateIsBeforeNow(absoluteExpiry)) {
                throw UserSessionAbsoluteTimeoutException("We have reached the absolute timeout: $absoluteExpiry!!")
            }
        }
    }

    companion object {
        /**
         * Throws UserSessionAbsoluteTimeoutException once the session's absolute deadline passed.
         */
        @JvmStatic
        fun checkAbsoluteTimeout(useCase: VerifySessionForAbsoluteTimeoutUseCaseImpl) {
            useCase.invoke().blockingAwait()
        }
    }
}
