/*
 * Checks session validity in two steps. The heartbeat Completable is created when invoke runs but
 * is subscribed only after the absolute timeout check completes, and an error from either step
 * ends the chain.
 */
package com.obmevia.sightplanmobile.authentication.domain

import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

class CheckUserSessionValidityUseCaseImpl @Inject constructor(
    private val verifySessionForAbsoluteTimeoutUseCase: VerifySessionForAbsoluteTimeoutUseCase,
    private val sendSessionHeartbeatUseCase: SendSessionHeartbeatUseCase
) : CheckUserSessionValidityUseCase {

    override operator fun invoke(): Completable {
        return verifySessionForAbsoluteTimeoutUseCase()
            .andThen(sendSessionHeartbeatUseCase())
    }
}
