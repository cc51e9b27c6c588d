/*
 * Contract for a session validity check that either completes or fails, with no value.
 */
package com.obmevia.sightplanmobile.authentication.domain

import io.reactivex.rxjava3.core.Completable

interface CheckUserSessionValidityUseCase {
    operator fun invoke(): Completable
}
