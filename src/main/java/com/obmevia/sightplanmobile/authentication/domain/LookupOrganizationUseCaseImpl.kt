/*
 * Carries out the organization lookup by passing the name to AuthenticationService and wrapping
 * whatever response it emits in ResponseValues.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.AuthenticationService
import com.obmevia.sightplanmobile.authentication.data.OrganizationLookupResponse
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

class LookupOrganizationUseCaseImpl @Inject constructor(
    private val service: AuthenticationService

) : LookupOrganizationUseCase {

    override fun invoke(requestValues: LookupOrganizationUseCase.RequestValues): Single<LookupOrganizationUseCase.ResponseValues> {
        // flatMap runs only on success; service errors pass through the Single unchanged, so
        // callers must handle them downstream.
        return makeApiCall(requestValues.orgName).flatMap {
            toResponseValues(response = it)
        }
    }

    private fun makeApiCall(orgName: String): Single<OrganizationLookupResponse> {
        return service.lookupOrganization(orgName)
    }

    private fun toResponseValues(response: OrganizationLookupResponse): Single<LookupOrganizationUseCase.ResponseValues> {
        // Single.just wraps a value that is already built, so this step cannot fail on its own.
        return Single.just(
            LookupOrganizationUseCase.ResponseValues(
                response = response
            )
        )
    }
}
