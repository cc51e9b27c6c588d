/*
 * Looks up an organization by name: the name goes in through RequestValues, and the service
 * response comes back wrapped in ResponseValues through a Single.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.OrganizationLookupResponse
import io.reactivex.rxjava3.core.Single

interface LookupOrganizationUseCase {
    data class RequestValues(
        val orgName: String
    )

    data class ResponseValues(
        val response: OrganizationLookupResponse
    )

    operator fun invoke(requestValues: RequestValues): Single<ResponseValues>
}
