/*
 * Declares restarting a sync session; the Completable reports only completion or an error.
 */
package com.obmevia.sightplanmobile.authentication.domain

import io.reactivex.rxjava3.core.Completable

interface RestartSyncSessionUseCase {
    operator fun invoke(): Completable
}
