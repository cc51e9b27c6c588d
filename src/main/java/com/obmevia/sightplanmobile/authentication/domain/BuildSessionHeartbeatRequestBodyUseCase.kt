/*
 * Contract for producing a session heartbeat request body asynchronously, as a Single emitting one
 * SessionHeartbeatRequest.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.SessionHeartbeatRequest
import io.reactivex.rxjava3.core.Single

interface BuildSessionHeartbeatRequestBodyUseCase {
    operator fun invoke(): Single<SessionHeartbeatRequest>
}
