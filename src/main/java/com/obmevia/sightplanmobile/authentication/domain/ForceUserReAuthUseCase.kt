/*
 * Contract for forcing re-authentication, where RequestValues chooses whether sync is also
 * stopped.
 */
package com.obmevia.sightplanmobile.authentication.domain

import io.reactivex.rxjava3.core.Completable

interface ForceUserReAuthUseCase {
    data class RequestValues(val shouldKillSync: Boolean)

    operator fun invoke(requestValues: RequestValues): Completable
}
