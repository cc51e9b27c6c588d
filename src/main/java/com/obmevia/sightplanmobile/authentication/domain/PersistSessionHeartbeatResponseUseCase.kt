/*
 * Contract for storing the values of a session heartbeat response; the returned Completable
 * carries the work, and RequestValues wraps the response.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.SessionHeartbeatResponse
import io.reactivex.rxjava3.core.Completable

interface PersistSessionHeartbeatResponseUseCase  {
    operator fun invoke(requestValues: RequestValues): Completable

    data class RequestValues(val response: SessionHeartbeatResponse)
}
