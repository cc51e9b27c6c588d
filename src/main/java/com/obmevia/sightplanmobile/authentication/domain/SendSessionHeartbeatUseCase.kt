/*
 * Contract for sending one session heartbeat, reported as a Completable.
 */
package com.obmevia.sightplanmobile.authentication.domain

import io.reactivex.rxjava3.core.Completable

interface SendSessionHeartbeatUseCase {
    operator fun invoke(): Completable
}
