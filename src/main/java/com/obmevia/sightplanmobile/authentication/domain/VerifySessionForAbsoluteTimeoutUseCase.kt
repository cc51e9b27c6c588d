/*
 * Contract for checking the session's absolute timeout, reported as a Completable.
 */
package com.obmevia.sightplanmobile.authentication.domain

import io.reactivex.rxjava3.core.Completable

interface VerifySessionForAbsoluteTimeoutUseCase {
    operator fun invoke(): Completable
}
