/*
 * Wraps an organization lookup result as a non-null list of items.
 */
package com.obmevia.sightplanmobile.authentication.data

data class OrganizationLookupResponse (
    val organizations: List<OrganizationLookupResponseItem>
)
