/*
 * Pairs an organization's name with its identity provider type and URL.
 */
package com.obmevia.sightplanmobile.authentication.data

data class OrganizationLookupResponseItem (
    val name: String,
    val identityProvider: OrganizationLookupIdentityProvider
)
