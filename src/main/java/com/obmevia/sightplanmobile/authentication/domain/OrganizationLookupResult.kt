/*
 * Possible outcomes of an organization lookup: no match, an error, or a match that carries the
 * matched response item.
 */
package com.obmevia.sightplanmobile.authentication.domain

import com.obmevia.sightplanmobile.authentication.data.OrganizationLookupResponseItem

sealed interface OrganizationLookupResult {
    object NotFound : OrganizationLookupResult
    object Error : OrganizationLookupResult
    data class Found(val result: OrganizationLookupResponseItem) : OrganizationLookupResult
}
