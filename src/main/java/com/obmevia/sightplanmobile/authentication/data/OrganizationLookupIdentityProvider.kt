/*
 * Describes an identity provider by a required type string and optional URL.
 */
package com.obmevia.sightplanmobile.authentication.data

data class OrganizationLookupIdentityProvider(
    val type: String,
    val url: String?
)
